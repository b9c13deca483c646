/*
 * Finds the current process name by matching its pid in the ActivityManager's list of running
 * processes, and caches that name in a static field. The process counts as the main one when that
 * name equals the app package.
 */
package haf.util;

import android.app.ActivityManager;
import android.os.Process;
import android.text.TextUtils;

import com.altania.tdcommonmodel.application.BaseApplication;

import java.util.Iterator;
import java.util.List;

public abstract class ProcessUtil {
    /**
     * An empty lookup result leaves the cache empty, so the lookup is retried on the next call.
     */
    public static String cachedProcessName;

    public static ActivityManager getActivityManager() {
        Object systemService = BaseApplication.getContext().getSystemService("activity");
        if (systemService instanceof ActivityManager) {
            return (ActivityManager) systemService;
        }
        return null;
    }

    public static String getCurrentProcessName() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = getProcessName(Process.myPid());
        }
        return cachedProcessName;
    }

    public static String getProcessName(int pid) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        String processName = "";
        ActivityManager activityManager = getActivityManager();
        // Without a manager or a process list, the name stays empty and isMainProcess gives false.
        if (!(activityManager == null || (runningAppProcesses = activityManager.getRunningAppProcesses()) == null)) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = it.next();
                // The loop has no break, so if the pid appears more than once, the last entry
                // wins.
                if (next.pid == pid) {
                    processName = next.processName;
                }
            }
        }
        return processName;
    }

    public static boolean isMainProcess() {
        return BaseApplication.getAppPackage().equals(getCurrentProcessName());
    }
}
