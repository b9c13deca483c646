package com.wz.location.map.model;

// Stands in for the Wayz map SDK's point marker (com.wz.location.map.model.Marker, not served here): where it stands,
// and whether it was taken off the map.
public class Marker {
    private final LatLng position;
    private boolean removed;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        removed = true;
    }
}
