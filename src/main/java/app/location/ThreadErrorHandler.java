package app.location;

import android.util.Log;

/**
 * 定位线程未捕获异常的记录
 */
public final class ThreadErrorHandler implements Thread.UncaughtExceptionHandler {
    public static final ThreadErrorHandler INSTANCE = new ThreadErrorHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        DebugLog.log("SdkException", t.getName() + " " + Log.getStackTraceString(e));
    }
}
