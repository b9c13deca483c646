/*
 * Registers receivers with, and sends intents through, the app-local LocalBroadcastManager.
 * Intents sent by sendBroadcast reach the receivers registered here whose filter matches, within
 * the same process.
 */
package haf.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import log.Logger;

public abstract class BroadcastManagerUtil {
    public static final void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // getInstance needs a context, so a null context is logged and the registration is
        // skipped.
        if (context == null) {
            Logger.error("BroadcastManagerUtil", "registerReceiver context is null");
            return;
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (manager != null) {
            manager.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public static final void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (manager != null) {
            manager.sendBroadcast(intent);
        }
    }
}
