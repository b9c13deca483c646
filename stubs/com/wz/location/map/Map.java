package com.wz.location.map;

// Stands in for the Wayz map SDK's map interface (com.wz.location.map.Map, not served here): only its ready callback.
public interface Map {
    interface MapReadyListener {
        void onMapReady();
    }
}
