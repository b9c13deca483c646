/*
 * Singleton broadcast receiver for screen on and off. Screen off stops every registered
 * controller; screen on restarts each one with its stored state, order and the shared config.
 * Controllers are keyed by class name, and the first registration for a class wins. The config
 * comes from the first register call unless setConfig replaces it. A null config, or one with
 * isCanLockLocation set, disables all handling.
 */
package com.tallano.location.toolkit.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.location.DebugLog;
import app.location.model.ControllerHolder;
import app.location.model.LocationConfig;

public class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Maps a controller class name to its ControllerHolder. The concurrent map lets registration
     * run while a broadcast iterates without a ConcurrentModificationException.
     */
    public Map controllers = new ConcurrentHashMap();

    public LocationConfig locateConfig;

    /**
     * Changes only on broadcasts that pass the early checks in onReceive, so it stays true while
     * handling is disabled.
     */
    public volatile boolean screenOn = true;
    /**
     * Prevents registering the receiver twice; unregister clears it.
     */
    private volatile boolean registered = false;
    public static ScreenStateReceiver instance = new ScreenStateReceiver();
    private ScreenStateReceiver() {
    }
    public static ScreenStateReceiver getInstance() {
        return instance;
    }

    /**
     * Errors from unregistering, such as a receiver that was never registered, are swallowed. With
     * a null context the flag is left unchanged.
     */
    public void unregister(Context ctx) {
        try {
            if (ctx != null) {
                ctx.unregisterReceiver(this);
                registered = false;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The config is taken only when none is held yet, so later calls keep the first one.
     */
    public void register(Context ctx, LocationConfig cfg) {
        if (locateConfig == null) {
            this.locateConfig = cfg;
        }
        if (!registered) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                if (ctx != null) {
                    ctx.registerReceiver(this, filter);
                    registered = true;
                }
            } catch (Throwable e) {

            }
        }

    }

    /**
     * state is later passed as the start interval and startTime as the start time. A second
     * controller of the same class is ignored, and a null controller throws inside the swallowed
     * try.
     */
    public void registerController(Controller controller, int state, int startTime) {
        try {
            ControllerHolder ch = new ControllerHolder();
            ch.enabled = false;
            ch.controller = controller;
            ch.state = state;
            ch.order = startTime;
            if (controllers.get(controller.getClass().getName()) == null) {
                this.controllers.put(controller.getClass().getName(), ch);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * A null config is ignored and the current one is kept.
     */
    public void setConfig(LocationConfig config) {
        if (config != null) {
            this.locateConfig = config;
        }
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            if (intent.getAction() != null) {
                // A missing config, or one with isCanLockLocation set, leaves all controllers as
                // they are.
                if (locateConfig == null || locateConfig.isCanLockLocation) {
                    return;
                }
                if (controllers == null) {
                    return;
                }
                if (controllers.size() == 0) {
                    return;
                }

                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:


                        screenOn = false;
                        DebugLog.log("CONTROL_SERVICE", "[screen]screen off");
                        Iterator it = controllers.values().iterator();
                        while (it.hasNext()) {
                            ControllerHolder holder = (ControllerHolder) (it.next());
                            Controller controller = holder.controller;
                            if (controller != null) {
                                controller.stop();
                            }
                        }

                        break;
                    case Intent.ACTION_SCREEN_ON:
                        screenOn = true;
                        DebugLog.log("CONTROL_SERVICE", "[screen]screen on");
                        Iterator it2 = controllers.values().iterator();
                        while (it2.hasNext()) {
                            ControllerHolder holder = (ControllerHolder) (it2.next());
                            Controller controller = holder.controller;
                            if (controller != null) {
                                // Each controller restarts with its registered state as interval
                                // and order as start time, all using the current shared config.
                                controller.start(holder.state, holder.order, locateConfig);
                            }
                        }
                        screenOn = true;
                        break;

                }
            }
        } catch (Throwable e) {
            DebugLog.log("CONTROL_SERVICE", "[screen]screen " + e.toString());
        }

    }

}
