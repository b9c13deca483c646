package com.altania.tdlocationmgr.model;

import android.location.Location;

public interface ILoactionCallback {
    void onLocationChanged(Location location);
}
