package app.location;

import android.util.Log;

/**
 * Debug log of the location SDK.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
