package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.errorcode.Permissions;

/**
 * Registers the phone service's receivers (their broadcasts come from this app and the system).
 */
public class ReceiverUtil {
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, Permissions.localPermissionAlias, null,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
