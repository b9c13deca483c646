package com.wz.location.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wz.location.map.Map;
import com.wz.location.map.model.CircleOptions;
import com.wz.location.map.model.Polyline;
import com.wz.location.map.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

// Stands in for the Wayz map SDK's map view (com.wz.location.map.view.WZMap, not served here): an empty view
// that the footprint and fence layouts can hold. It draws no tiles; it keeps the centre and range it is asked to
// show and the circles and lines added to it, and reports itself ready once attached.
public class WZMap extends FrameLayout {
    private double centerLon;
    private double centerLat;
    private double range;
    private final List<CircleOptions> circles = new ArrayList<>();

    public WZMap(Context context) {
        super(context);
    }

    public WZMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WZMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void getMapAsync(Map.MapReadyListener listener) {
        post(listener::onMapReady);
    }

    public void showLocationView(double lon, double lat, double range) {
        centerLon = lon;
        centerLat = lat;
        this.range = range;
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    // The footprint page's track: the lines added to the map, each until it is removed.
    private final List<Polyline> polylines = new ArrayList<>();

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, polylines);
        polylines.add(line);
        return line;
    }
}
