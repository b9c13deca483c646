package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * The type Transport mode.
 */
public enum TransportMode implements Serializable {
    /**
     * 汽车
     */
    AUTO,
    /**
     * 驾车
     */
    DRIVING,
    /**
     * 骑车
     */
    RIDING,
    /**
     * 走路
     */
    WALKING
}
