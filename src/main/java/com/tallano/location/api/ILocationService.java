package com.tallano.location.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * WzService 委托的定位服务实现
 */
public interface ILocationService {
    String getVersion();

    int getVersionCode();

    int onStartCommand(Intent intent, int flags, int startId);

    IBinder onBind(Intent intent);

    void onCreate(Context context);

    boolean onUnBind(Intent intent);

    void onDestroy();
}
