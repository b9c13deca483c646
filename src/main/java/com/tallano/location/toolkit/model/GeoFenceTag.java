package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * The type Geo fence tag.
 */
public enum GeoFenceTag implements Serializable {
    /**
     * Online geo fence tag.
     * 服务器下发的围栏
     */
    ONLINE,
    /**
     * Offline geo fence tag.
     * 用户外部输入的临时围栏
     */
    OFFLINE
}
