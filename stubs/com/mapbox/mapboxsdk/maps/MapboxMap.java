package com.mapbox.mapboxsdk.maps;

/** Stand-in for the Mapbox map (SDK not served): only the compass animation listener its callers use. */
public final class MapboxMap {
    public interface OnCompassAnimationListener {
        void onCompassAnimation();

        void onCompassAnimationFinished();
    }
}
