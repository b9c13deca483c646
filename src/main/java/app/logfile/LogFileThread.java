/*
 * Starts one shared handler thread when the class loads and hands out its looper, or new handlers
 * on it, so log work leaves the caller's thread.
 */
package app.logfile;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Description: manage log thread instance
 * 管理日志线程
 *
 */
public abstract class LogFileThread {

    public static HandlerThread logThread = new HandlerThread("logfile_thread");

    static {
        logThread.start();

    }

    public static Handler newHandler() {
        return new Handler(getLooper());
    }

    public static Looper getLooper() {
        return logThread.getLooper();
    }
}
