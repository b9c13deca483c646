package com.tallano.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tallano.location.api.ILocationService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import service.LocationService;

public final class WzService extends Service {

    public static boolean running;

    public ILocationService locationService;
    public Context context = null;

    public final ILocationService getLocationService() {
        try {
            return loadLocationService();
        } catch (Exception ignore) { }
        return new LocationService();
    }

    public final void startUpdateCheck() {
        try {
            invokeUpdateCheck();
        } catch (Exception ignore) { }
    }

    public final ILocationService loadLocationService() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class serivcerManagerClazz = Class.forName("com.tallano.location.dynamic.ServiceManager");
        Method methodGetManager = serivcerManagerClazz
                .getMethod("getManager");
        Method methodGetILocationService = serivcerManagerClazz
                .getMethod("getILocationService", Context.class);
        Object objectManager = methodGetManager.invoke(serivcerManagerClazz);
        return (ILocationService) methodGetILocationService.invoke(objectManager, this);
    }

    public final void invokeUpdateCheck() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class updateManagerClazz = Class.forName("com.tallano.location.dynamic.UpdateManager");
        Method methodCheckUpdate = updateManagerClazz
                .getMethod("checkUpdate", Context.class);
        methodCheckUpdate.invoke(updateManagerClazz, this);
    }

    /**
     * Return the communication channel to the service.
     * May return null if clients can not bind to the service.
     * The returned {@link android.os.IBinder} is usually for a complex interface that has been described using aidl.
     * @param intent binding of the intent used to start this service
     * @return binder instance
     */
    @Override
    public IBinder onBind(Intent intent) {
        try {
            if (locationService != null) {
                return locationService.onBind(intent);
            }
        } catch (Throwable ignore) { }
        return null;
    }

    @Override
    public void onCreate() {
        try {
            context = getApplicationContext();

            locationService = getLocationService();
            locationService.onCreate(this);

            startUpdateCheck();
        } catch (Throwable ignore) { }
    }

    @Override
    public void onDestroy() {
        try {
            running = false;
            locationService.onDestroy();
        } catch (Throwable ignore) { }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (locationService != null) {
                return locationService.onStartCommand(intent, flags, startId);
            }
        } catch (Throwable ignore) { }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            if (locationService != null) {
                return locationService.onUnBind(intent);
            }
            return true;
        } catch (Throwable ignore) { }
        return false;
    }
}
