package com.tallano.location;

public enum WzGeoFenceEventType {
    ENTER(), OUT(), STAY(), CREATED(), CREATE_ERR()
}
