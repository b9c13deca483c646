package app.location;

import android.util.Log;

/**
 * 定位SDK的调试日志
 */
public abstract class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
