/*
 * Android Handler that passes messages to a TdGpsLocationManager it holds only weakly, so a queued
 * message does not keep the manager reachable. Message code 1 calls handleGpsUpdate, code 2 calls
 * handleRegisterNotify, and any other code is only logged.
 */
package app.gps;

import android.os.Handler;
import android.os.Message;

import com.altania.tdlocationmgr.TdGpsLocationManager;

import java.lang.ref.WeakReference;

import log.Logger;

/**
 * Handler of LocationManager
 *
 */
public class GpsLocationHandler extends Handler {
    /**
     * A raw WeakReference, so handleMessage casts the referent back to TdGpsLocationManager.
     */
    public WeakReference managerRef;

    public GpsLocationHandler(TdGpsLocationManager tdGpsLocationManager) {
        managerRef = new WeakReference(tdGpsLocationManager);
    }

    @Override
    public void handleMessage(Message msg) {
        TdGpsLocationManager tdGpsLocationManager;

        if (null == msg) {
            Logger.s("TdGpsMgrHandler", "message is null");
            return;
        }
        super.handleMessage(msg);
        tdGpsLocationManager = (TdGpsLocationManager) managerRef.get();

        // The referent turns null once the manager has been garbage-collected, and the message is
        // then dropped.
        if (null == tdGpsLocationManager) {
            Logger.s("TdGpsMgrHandler", "tdGpsLocationManager is null");
            return;
        }

        Logger.i("TdGpsMgrHandler", "handleMessage message " + msg.what);
        switch (msg.what) {
            case 1:
                tdGpsLocationManager.handleGpsUpdate();
                break;
            case 2:
                tdGpsLocationManager.handleRegisterNotify();
                break;
            default:
                Logger.s("TdGpsMgrHandler", "handleMessage default");
                break;
        }
    }
}
