package com.wz.location.map.model;

// Stands in for the Wayz map SDK's circle overlay options (com.wz.location.map.model.CircleOptions, not served here):
// the builder the fence page fills; WZMap keeps the circles it is given.
public class CircleOptions {
    int fillColor;
    float strokeWidth;
    LatLng center;
    double radius;

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions center(LatLng latLng) {
        center = latLng;
        return this;
    }

    public CircleOptions radius(double meters) {
        radius = meters;
        return this;
    }
}
