package com.wz.location.map.model;

import android.graphics.Bitmap;

// Stands in for the Wayz map SDK's marker options (com.wz.location.map.model.MarkerOptions, not served here):
// the builder the footprint page fills for each point.
public class MarkerOptions {
    LatLng position;
    Bitmap icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(Bitmap bitmap) {
        icon = bitmap;
        return this;
    }
}
