package com.tallano.location;

import result.LocationError;

/**
 * This interface contains method that should be used for receiving Wayz Location objects.
 */
public interface WzLocationListener {

    /**
     * When a WzLocation is get, this listener will be triggered.
     * @param location instance of WzLocation
     */
    void onLocationReceived(WzLocation location);

    /**
     * When location error happens.
     * @param error for determining error type
     */
    void onLocationError(LocationError error);
}
