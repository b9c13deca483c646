package com.wz.location.map.model;

import java.util.ArrayList;
import java.util.List;

// Stands in for the Wayz map SDK's line overlay options (com.wz.location.map.model.PolylineOptions, not served here):
// the builder the footprint page fills with its track.
public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float zIndex;
    float width;
    int color;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng p : latLngs) points.add(p);
        return this;
    }

    public PolylineOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public PolylineOptions width(float w) {
        width = w;
        return this;
    }

    public PolylineOptions color(int c) {
        color = c;
        return this;
    }
}
