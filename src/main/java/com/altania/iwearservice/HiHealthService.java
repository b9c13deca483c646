/*
 * Bound service that hands out a single HiHealthBinderInterceptor to clients binding with the
 * KIT_SERVICE action and refuses all other binds.
 */
package com.altania.iwearservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import wear.api.HiHealthBinderInterceptor;
import wear.api.HiHealthKitStub;

import log.Logger;

/**
 * The type Hi health service.
 */
public class HiHealthService extends Service {
    public static final Object LOCK = new Object();
    public HiHealthKitStub healthManager = null;
    public HiHealthBinderInterceptor binder = null;

    @Override
    public final IBinder onBind(Intent intent) {
        Logger.i("HiH_HiHealthService", "onBind intent = " + intent);
        // Any other action, or a null intent, gets null, so that bind yields no binder.
        if (null != intent && "com.altania.wear.action.KIT_SERVICE".equals(intent.getAction())) {
            // Created lazily on the first matching bind and reused afterwards, so every such
            // client shares one binder.
            if (null == binder) {
                binder = new HiHealthBinderInterceptor(this);
            }
            return binder;
        }
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.i("HiH_HiHealthService", "onCreate()");
        getApplicationContext();
    }
}
