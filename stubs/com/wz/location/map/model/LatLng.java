package com.wz.location.map.model;

// Stands in for the Wayz map SDK's coordinate (com.wz.location.map.model.LatLng, not served here).
public class LatLng {
    public double lat;
    public double lon;

    public LatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
