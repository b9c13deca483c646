package gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import app.location.DebugLog;

/**
 * 系统GPS定位：start/stop 开关监听，pause/resume 暂停与恢复，getLocation 取最近一次结果
 */
public class LocationProvider implements LocationListener {
    private final LocationManager manager;
    private final Looper looper;
    private volatile Location location;
    private boolean started = false;
    private boolean listening = false;

    public LocationProvider(Context context, Looper looper) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.looper = looper;
    }

    public synchronized void start() {
        started = true;
        resume();
    }

    public synchronized void stop() {
        started = false;
        pause();
    }

    public synchronized void pause() {
        if (listening) {
            manager.removeUpdates(this);
            listening = false;
        }
    }

    public synchronized void resume() {
        if (!started || listening || manager == null) {
            return;
        }
        try {
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, looper);
            listening = true;
        } catch (SecurityException | IllegalArgumentException e) {
            DebugLog.log("WzException", e.toString());
        }
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
