package haf.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import log.Logger;

public abstract class BroadcastManagerUtil {
    public static final void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (context == null) {
            Logger.error("BroadcastManagerUtil", "registerReceiver context is null");
            return;
        }
        BroadcastManager manager = BroadcastManager.getInstance(context);
        if (manager != null) {
            manager.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public static final void sendBroadcast(Context context, Intent intent) {
        BroadcastManager manager = BroadcastManager.getInstance(context);
        if (manager != null) {
            manager.sendBroadcast(intent);
        }
    }
}
