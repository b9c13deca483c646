package com.tallano.location;

import java.util.List;

public interface WzGeoFenceEventListener {
    void onGeoFenceEventReceived(List<Object> geoFence);
}
