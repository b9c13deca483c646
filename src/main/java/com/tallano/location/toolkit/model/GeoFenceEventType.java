package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * The type Geo fence event type.
 */
public enum GeoFenceEventType implements Serializable {
    /**
     * Enter geo fence event type.
     */
    ENTER,
    /**
     * Out geo fence event type.
     */
    OUT,
    /**
     * Stay geo fence event type.
     */
    STAY
}
