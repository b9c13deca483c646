package log;

import android.content.Context;
import android.util.Log;

/**
 * The wear stack's log front: a tag, then the message parts joined; the module forms
 * (module id, level, tag, parts) put the module id before the tag.
 */
public final class Logger {
    public static String appName = "Health";

    private Logger() {
    }

    public static void init(Context context, String name) {
        appName = name;
    }

    public static void verbose(String tag, Object... msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, Object... msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void d(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void c(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object... msg) {
        print(Log.WARN, tag, msg);
    }

    public static void s(String tag, Object... msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void f(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void debugModule(String module, int level, String tag, Object... msg) {
        print(Log.DEBUG, module + "_" + tag, msg);
    }

    public static void detail(String module, int level, String tag, Object... msg) {
        print(Log.DEBUG, module + "_" + tag, msg);
    }

    public static void infoModule(String module, int level, String tag, Object... msg) {
        print(Log.INFO, module + "_" + tag, msg);
    }

    public static void log(String module, int level, String tag, Object... msg) {
        print(Log.INFO, module + "_" + tag, msg);
    }

    public static void logModule(String module, int level, String tag, Object... msg) {
        print(Log.INFO, module + "_" + tag, msg);
    }

    public static void logWithModule(String module, int level, String tag, Object... msg) {
        print(Log.INFO, module + "_" + tag, msg);
    }

    public static void logWithType(String module, int level, String tag, Object... msg) {
        print(Log.INFO, module + "_" + tag, msg);
    }

    public static void warnModule(String module, int level, String tag, Object... msg) {
        print(Log.WARN, module + "_" + tag, msg);
    }

    public static void errorModule(String code, String module, int level, String tag, Object... msg) {
        print(Log.ERROR, module + "_" + tag, join(new Object[] {code}, msg));
    }

    public static void logReport(String reportTag, String module, int level, String tag, Object... msg) {
        print(Log.ERROR, module + "_" + tag, join(new Object[] {reportTag}, msg));
    }

    private static Object[] join(Object[] head, Object[] msg) {
        Object[] all = new Object[head.length + (msg == null ? 0 : msg.length)];
        System.arraycopy(head, 0, all, 0, head.length);
        if (msg != null) {
            System.arraycopy(msg, 0, all, head.length, msg.length);
        }
        return all;
    }

    private static void print(int priority, String tag, Object[] msg) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            for (Object part : msg) {
                sb.append(part);
            }
        }
        Log.println(priority, appName + "_" + tag, sb.toString());
    }
}
