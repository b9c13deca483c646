/*
 * Holds per-process log-file settings and logcat tag filtering for the app's processes. The static
 * block builds a list of LogConfig entries when the class loads. That list is searched by the
 * current process name, plus an optional detail suffix, to pick the entry that decides where log
 * files live, how large each may grow and how many rotated copies are kept; getLogFile uses these
 * to rotate log.0 upward. A static build type, set through setBuildType, scales those limits and
 * decides whether getActiveConfig matches by process at all. Separately, isLogcatAllowed filters
 * tags by prefix under the oversea flag and switch, and a receiver registered by init lets
 * broadcasts trigger model cache clearing.
 */
package com.altania.tdlogsmodel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.altania.tdcommonmodel.application.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.logfile.LogFileThread;
import log.Logger;
import haf.util.ProcessUtil;
import haf.util.TlvUtil;

public class LogConfig {
    private static final String TAG = "TdLogUtil_LogConfig";
    public static final String baseDir = TlvUtil.getRootDir(null).getAbsolutePath();
    public static final String phoneLogcatDir = baseDir + File.separator + "log" + File.separator + "phonelogcat";
    public static final String wearableDir = baseDir + File.separator + "wearable" + File.separator;
    public static final String wearableSaveDir = wearableDir;
    public static final String debugOtaLogDir = wearableSaveDir + "otalog" + File.separator;
    public static final String releaseSaveDir = wearableSaveDir;
    public static final String releaseSaveDirDetail = releaseSaveDir;
    public static final String releaseOtaLogDir = releaseSaveDirDetail + "otalog" + File.separator;
    /**
     * Filled by the static block; both lookups return the first entry whose process key matches,
     * so order decides the winner when two entries share a key.
     */
    public static final List configs = new ArrayList(10);
    /**
     * Values as mapped by setBuildType: 1 release, 2 debug, 3 beta or BetaPay, 4 Tests, 5
     * StoreDemo, 6 T3rdDevice; it starts as release.
     */
    public static int buildType = 1;
    /**
     * Taken around the read of overseaSwitch.enabled in isOverseaTagAllowed.
     */
    public static final Object overseaLock = new Object();
    /**
     * Has no process name or detail, so its process key is null; it is the fallback when no entry
     * matches.
     */
    public static LogConfig defaultConfig = null;
    public static OverseaSwitch overseaSwitch = new OverseaSwitch();
    public static List allowedTags = new ArrayList(10);
    public static List extraAllowedTags = new ArrayList(10);
    public static List overseaTags = new ArrayList(10);
    public static List extraOverseaTags = new ArrayList(10);
    /**
     * While false, isLogcatAllowed passes every non-null tag except the exact string "TDWEAR",
     * without consulting overseaTags.
     */
    public static boolean overseaFilterEnabled = false;
    /**
     * Filled through registerModel; clearModelLogCaches calls clearLogCache on each, in
     * registration order.
     */
    public static List models = new ArrayList(10);
    /**
     * The filter built in registerLogConfigReceiver lists only the user-config action.
     */
    public static BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                Log.w(LogConfig.TAG, "sLogConfigReceiver receive null,deal failed,return");
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                Log.w(LogConfig.TAG, "sLogConfigReceiver receive action null,deal failed,return");
                return;
            }
            Log.i(LogConfig.TAG, "sLogConfigReceiver receive,deal:" + action);
            // Turns the oversea switch off, after which isOverseaTagAllowed passes every tag; the
            // cause string carries the process name and pid only for logging.
            if (action.equals("com.altania.wear.update_log_config_area")) {
                LogConfig.disableOverseaSwitchForArea(context, "ACTION_UPDATE_LOG_CONFIG_AREA message deal for process:" + ProcessUtil.getCurrentProcessName() + " pid:" + android.os.Process.myPid());
            } else if (action.equals("com.altania.wear.update_log_config_user")) {
                // Clearing is posted to the log-file handler thread rather than done inside
                // onReceive.
                LogConfig.onUserConfigUpdated();
            } else {
                Log.w(LogConfig.TAG, "action match failed");
            }
        }
    };
    public String detail = null;
    /**
     * Base count before getMaxFileCount scales it by build type.
     */
    public int maxFileCount = 5;
    public String processName = null;
    public boolean dynamicSizeEnabled = true;
    /**
     * Added to the build-type base size in getMaxFileSize; ignored when dynamicSizeEnabled is
     * false.
     */
    public double sizeOffset = 0.0d;
    /**
     * Returned as the size limit only when dynamicSizeEnabled is false.
     */
    public double fixedFileSize = 5242880.0d;
    /**
     * Cached directory path ending in a separator, computed lazily on the first getLogFile or
     * getLogFileRoot call.
     */
    public String logFileRoot = null;

    /**
     * Implemented by components whose log caches clearModelLogCaches should drop.
     */
    public interface Model {
        void clearLogCache();
    }

    /**
     * The private constructor keeps the shared instance the only one; it starts enabled, and
     * disableOverseaSwitch sets it false with nothing here setting it back.
     */
    public static class OverseaSwitch {
        public boolean enabled;

        private OverseaSwitch() {
            this.enabled = true;
        }
    }

    public static boolean isBetaBuild() {
        return buildType == 3;
    }

    public static boolean isReleaseBuild() {
        return buildType == 1;
    }

    /**
     * Unknown names and null both fall back to release; for example "storedemo" matches
     * case-insensitively and gives 5, while "Beta" with a capital does not match "beta" and gives
     * 1.
     */
    public static void setBuildType(String buildName) {
        if (buildName == null) {
            Log.w(TAG, "modifyBuildType string null");
            buildType = 1;
            return;
        }
        if ("release".equals(buildName)) {
            buildType = 1;
        } else if ("debug".equals(buildName)) {
            buildType = 2;
        } else if ("beta".equals(buildName)) {
            buildType = 3;
        } else if ("Tests".equals(buildName)) {
            buildType = 4;
        } else if ("BetaPay".equals(buildName)) {
            buildType = 3;
        } else if ("StoreDemo".equalsIgnoreCase(buildName)) {
            buildType = 5;
        } else if ("T3rdDevice".equals(buildName)) {
            buildType = 6;
        } else {
            buildType = 1;
        }
        Log.i(TAG, "modifyBuildType(): sBuildType = " + buildType);
    }

    public static String getOtaLogPath() {
        // Both directories are built from the same wearable path plus "otalog", so the build type
        // does not change the returned string.
        String path = buildType == 1 ? releaseOtaLogDir : debugOtaLogDir;
        return path;
    }

    public static String obtainSavePath() {
        String path = buildType == 1 ? releaseSaveDir : wearableDir;
        Log.d(TAG, "obtainSavePath(): path = " + path);
        return path;
    }

    public static String obtainSavePathDetail() {
        String path = buildType == 1 ? releaseSaveDirDetail : wearableSaveDir;
        Log.d(TAG, "obtainSavePathDetail(): path = " + path);
        return path;
    }

    /**
     * On API 33 and above, registerReceiver needs an export flag, and 2 is
     * Context.RECEIVER_EXPORTED; the permission argument limits senders to apps holding that
     * permission.
     */
    public static void registerLogConfigReceiver(Context context) {
        Log.i(TAG, "registerLogConfigReceiver process:" + ProcessUtil.getCurrentProcessName() + " pid:" + android.os.Process.myPid());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.altania.wear.update_log_config_user");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(configReceiver, intentFilter, "com.altania.wear.INTERNAL_PERMISSION", null, 2);
        } else {
            context.registerReceiver(configReceiver, intentFilter, "com.altania.wear.INTERNAL_PERMISSION", null);
        }
    }

    public static void disableOverseaSwitchForArea(Context context, String cause) {
        disableOverseaSwitch(context, cause);
    }

    /**
     * init calls this, so after init the oversea check passes every tag.
     */
    public static void disableOverseaSwitch(Context context, String cause) {
        overseaSwitch.enabled = false;
        Log.i(TAG, "updateOverseaSwitchByDb: false for cause:" + cause);
    }

    public static void onUserConfigUpdated() {
        clearNativeLogAsync();
    }

    /**
     * Runs on the calling thread; clearNativeLogAsync supplies the thread hop by posting this
     * call.
     */
    public static void clearModelLogCachesAsync() {
        clearModelLogCaches();
    }

    /**
     * Only release and beta builds look for a per-process entry; every other build type always
     * gets defaultConfig. Entries with a detail never match here, because their key carries a
     * "_detail" suffix that no process name has.
     */
    public static LogConfig getActiveConfig() {
        if (isReleaseBuild() || isBetaBuild()) {
            Iterator it = configs.iterator();
            while (it.hasNext()) {
                LogConfig config = (LogConfig) it.next();
                if (TextUtils.equals(ProcessUtil.getCurrentProcessName(), config.getProcessKey())) {
                    return config;
                }
            }
        }
        return defaultConfig;
    }

    /**
     * Matches "<current process>_<detail>", so "pkg:DaemonService" with "sensor" finds the sensor
     * entry; this works in every build type, unlike getActiveConfig.
     */
    public static LogConfig getConfigForProcess(String detailName) {
        Iterator it = configs.iterator();
        while (it.hasNext()) {
            LogConfig config = (LogConfig) it.next();
            if (TextUtils.equals(ProcessUtil.getCurrentProcessName() + "_" + detailName, config.getProcessKey())) {
                return config;
            }
        }
        return defaultConfig;
    }

    public static void registerModel(Model model) {
        models.add(model);
    }

    /**
     * Order matters: null and the exact tag "TDWEAR" are rejected before the filter flag is read,
     * and the oversea list is consulted only while the filter is enabled.
     */
    public static boolean isLogcatAllowed(String msg) {
        if (msg == null) {
            Logger.info(TAG, "checkAllowLogcat null");
            return false;
        } else if ("TDWEAR".equals(msg)) {
            return false;
        } else {
            if (!overseaFilterEnabled) {
                return true;
            }
            return isOverseaTagAllowed(msg);
        }
    }

    public static boolean isAllowedTag(String msg) {
        return containsTagPrefix(allowedTags, msg);
    }

    // Matches the part of the tag before the first '_' against the list
    public static boolean containsTagPrefix(List list, String tag) {
        if (tag == null) {
            return false;
        }
        // "Track_Map" yields "Track"; a tag without '_' or starting with '_' such as "_x" gives
        // false, so a bare "Track" never matches.
        int index = tag.indexOf('_');
        if (index <= 0) {
            return false;
        }
        return list.contains(tag.substring(0, index));
    }

    /**
     * A disabled switch lets every tag through, including null; otherwise the tag's prefix must be
     * in overseaTags.
     */
    public static boolean isOverseaTagAllowed(String msg) {
        boolean isEnabled;
        synchronized (overseaLock) {
            isEnabled = overseaSwitch.enabled;
        }
        if (!isEnabled) {
            return true;
        }
        return containsTagPrefix(overseaTags, msg);
    }

    public static void disableOverseaFilter() {
        overseaFilterEnabled = false;
    }

    public static void enableOverseaFilter() {
        overseaFilterEnabled = true;
    }

    public static int getBuildType() {
        return buildType;
    }

    public static void clearModelLogCaches() {
        Iterator it = models.iterator();
        while (it.hasNext()) {
            ((Model) it.next()).clearLogCache();
        }
    }

    public static void clearNativeLogAsync() {
        // The runnable runs on the handler thread returned by LogFileThread, so model caches are
        // cleared off the caller's thread.
        LogFileThread.newHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.i(LogConfig.TAG, "clearNativeMemoryAndFilesLogAsync memory");
                LogConfig.clearModelLogCachesAsync();
            }
        });
    }

    public final void setDetail(String value) {
        this.detail = value;
    }

    public final void setMaxFileCount(int value) {
        this.maxFileCount = value;
    }

    public final void setSizeOffset(double value) {
        this.sizeOffset = value;
    }

    public final void setFixedFileSize(double value) {
        this.fixedFileSize = value;
    }

    public final void setProcessName(String value) {
        this.processName = value;
    }

    public final void setDynamicSizeEnabled(boolean value) {
        this.dynamicSizeEnabled = value;
    }

    /**
     * Returns null for an empty process name; otherwise for example "pkg:DaemonService" with
     * detail "sensor" gives "pkg:DaemonService_sensor", and no detail gives just the process name.
     */
    public final String getProcessKey() {
        if (TextUtils.isEmpty(this.processName)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(16);
        sb.append(this.processName);
        if (!TextUtils.isEmpty(this.detail)) {
            sb.append("_").append(this.detail);
        }
        return sb.toString();
    }

    /**
     * With the base of 5, a debug build keeps 25 files, a beta build 10, and the rest 5.
     */
    public final int getMaxFileCount() {
        int count = this.maxFileCount;
        if (getBuildType() == 2) {
            return count * 5;
        }
        if (getBuildType() == 3) {
            return count + count;
        }
        return count;
    }

    /**
     * Dynamic size is a 5242880-byte base, 10485760 in debug, plus sizeOffset, truncated to int;
     * the main process entry in release gets 5242880 - 209715.2 = 5033164.8, which truncates to
     * 5033164.
     */
    public final double getMaxFileSize() {
        int buildType2 = getBuildType();
        if (!this.dynamicSizeEnabled) {
            return this.fixedFileSize;
        }
        int logFileSize = 5242880;
        if (buildType2 != 1 && buildType2 == 2) {
            logFileSize = 10485760;
        }
        return (int) (logFileSize + this.sizeOffset);
    }

    public final void deleteOldLogFile() {
        // Runs only for entries without a detail in release or beta builds, and removes the fixed
        // name log.4 whatever the scaled file count is.
        if (TextUtils.isEmpty(this.detail) && (getBuildType() == 1 || getBuildType() == 3)) {
            File deleteFile = new File(this.logFileRoot + "log.4");
            if (deleteFile.exists()) {
                Log.d(TAG, "deleteSuc = " + deleteFile.delete());
            }
        }
    }

    /**
     * Old-file cleanup runs only when the directory already existed; a directory just created has
     * nothing to clean.
     */
    public File getLogFile() {
        if (this.logFileRoot == null) {
            this.logFileRoot = computeLogFileRootPath();
            Log.d(TAG, "getLogFile(): logFilePath = " + this.logFileRoot);
        }
        File logFileRoot = new File(this.logFileRoot);
        if (!logFileRoot.exists()) {
            if (!logFileRoot.mkdirs()) {
                Log.w(TAG, "create log directory failed");
            }
        } else {
            deleteOldLogFile();
        }
        File logFile = new File(this.logFileRoot + "log.0");
        double maxFileSize = getMaxFileSize();
        int maxFileCount = getMaxFileCount();
        // Rotate: drop the oldest file and shift log.N to log.N+1
        if (logFile.exists() && logFile.length() > maxFileSize) {
            // With 5 files, log.4 is deleted first so the shift below has a free slot; a failed
            // delete aborts with null rather than overwrite.
            File deleteFile = new File(this.logFileRoot + "log." + (maxFileCount - 1));
            if (deleteFile.exists()) {
                if (!deleteFile.delete()) {
                    Log.w(TAG, "delete log file failed");
                    return null;
                }
            }
            // Walks downward so each rename targets a slot already emptied: log.3 becomes log.4,
            // then log.2 becomes log.3, down to log.0 becoming log.1; gaps are skipped.
            for (int index = maxFileCount - 2; index >= 0; index--) {
                File requiredLogFile = new File(this.logFileRoot + "log." + index);
                if (requiredLogFile.exists() && !requiredLogFile.renameTo(new File(this.logFileRoot + "log." + (index + 1)))) {
                    Log.w(TAG, "rename log file failed");
                    return null;
                }
            }
        }
        // After a rotation this path no longer exists, so the next write starts a fresh log.0;
        // without rotation it is the existing file.
        return logFile;
    }

    /**
     * Unlike getLogFile, this checks the path with TlvUtil.isIllegalPath first and returns null if
     * it fails or the directory cannot be created.
     */
    public File getLogFileRoot() {
        if (this.logFileRoot == null) {
            this.logFileRoot = computeLogFileRootPath();
        }
        if (TlvUtil.isIllegalPath(this.logFileRoot)) {
            Log.e(TAG, "path is illegal");
            return null;
        }
        File logFileRoot = new File(this.logFileRoot);
        if (logFileRoot.exists() || logFileRoot.mkdirs()) {
            return logFileRoot;
        }
        Log.w(TAG, "create log directory failed, getLogFileRoot=" + this.logFileRoot);
        return null;
    }

    public String computeLogFileRootPath() {
        // Falls back from the configured name to the running process name, then to "wear" when
        // both are empty.
        String sLogProcessName = this.processName;
        if (TextUtils.isEmpty(sLogProcessName)) {
            sLogProcessName = ProcessUtil.getCurrentProcessName();
        }
        if (TextUtils.isEmpty(sLogProcessName)) {
            sLogProcessName = "wear";
        }
        // Colons become underscores so "pkg:DaemonService" with detail "sensor" gives the save
        // path plus "pkg_DaemonService_sensor/".
        String sLogProcessName2 = sLogProcessName.replaceAll(":", "_");
        StringBuilder rootPath = new StringBuilder(16);
        rootPath.append(obtainSavePathDetail()).append(sLogProcessName2);
        if (!TextUtils.isEmpty(this.detail)) {
            rootPath.append("_" + this.detail);
        }
        rootPath.append(File.separator);
        Log.d(TAG, "getLogFileRootPath mDetail:" + this.detail + " result:" + rootPath.toString());
        return rootPath.toString();
    }

    /**
     * Registers the receiver first and then turns the oversea switch off, so after init the
     * oversea check passes every tag.
     */
    public static void init(Context context) {
        if (context == null) {
            Log.w(TAG, "init context null,init failed,return");
            return;
        }
        registerLogConfigReceiver(context);
        disableOverseaSwitch(context, "init log config");
    }

    static {
        defaultConfig = new LogConfig();
        LogConfig logConfig = new LogConfig();
        logConfig.setProcessName(BaseApplication.getContext().getPackageName());
        logConfig.setMaxFileCount(5);
        // Shrinks the release base of 5242880 bytes to 5033164 after truncation, and the debug
        // base to 10275644.
        logConfig.setSizeOffset(-209715.2d);
        configs.add(logConfig);
        // Shares its key with the sensor entry's process but has no detail, so getActiveConfig
        // returns this entry in that process.
        LogConfig daemonServiceLogConfig = new LogConfig();
        daemonServiceLogConfig.setProcessName(BaseApplication.getContext().getPackageName() + ":DaemonService");
        daemonServiceLogConfig.setMaxFileCount(5);
        configs.add(daemonServiceLogConfig);
        LogConfig wearProcessLogConfig = new LogConfig();
        wearProcessLogConfig.setProcessName(BaseApplication.getContext().getPackageName() + ":WearService");
        wearProcessLogConfig.setMaxFileCount(5);
        // Doubles the release base to 10485760 bytes; in debug the limit becomes 15728640.
        wearProcessLogConfig.setSizeOffset(5242880.0d);
        configs.add(wearProcessLogConfig);
        LogConfig sensorLogConfig = new LogConfig();
        sensorLogConfig.setProcessName(BaseApplication.getContext().getPackageName() + ":DaemonService");
        sensorLogConfig.setDetail("sensor");
        sensorLogConfig.setMaxFileCount(5);
        // Turns off the build-type size, so the sensor files are capped at 512000 bytes in every
        // build.
        sensorLogConfig.setDynamicSizeEnabled(false);
        sensorLogConfig.setFixedFileSize(512000.0d);
        configs.add(sensorLogConfig);
        initAllowedTags();
        initOverseaTags();
    }

    /**
     * Entries are compared with the text before a tag's first '_', so an entry containing '_'
     * could never match.
     */
    public static void initAllowedTags() {
        allowedTags.add("Login");
        allowedTags.add("Track");
        allowedTags.add("Step");
        allowedTags.add("HiH");
        allowedTags.add("PluginDevice");
        allowedTags.add("HealthAdapter");
        allowedTags.add("HWhealthLinkage");
        allowedTags.add("SCUI");
        allowedTags.add("UIHLH");
        allowedTags.add("UIME");
        allowedTags.add("PLGACHIEVE");
        allowedTags.add("UIDV");
        allowedTags.add("PLGLOGIN");
        allowedTags.add("Opera");
        allowedTags.add("Share");
        allowedTags.add("Suggestion");
        allowedTags.add("TimeEat");
        allowedTags.add("Group");
        allowedTags.add("GRS");
        allowedTags.add("BTSDK");
        allowedTags.add("DMS");
        allowedTags.add("Fitness");
        allowedTags.add("KIDWATCH");
        allowedTags.add("Notfiy");
        allowedTags.add("OTA");
        allowedTags.add("SMART");
        allowedTags.add("DEVMGR");
        allowedTags.add("AW70");
        allowedTags.add("CORESLEEPMISSON");
        allowedTags.add("TDWEAR");
        extraAllowedTags.add("R");
        extraAllowedTags.add("QrCode");
        extraAllowedTags.add("BloodOxygen");
        extraAllowedTags.add("PersonalInfo");
        extraAllowedTags.add("Sleep");
        extraAllowedTags.add("Weight");
        allowedTags.addAll(extraAllowedTags);
    }

    /**
     * Follows the same prefix rule as initAllowedTags; the extra list is merged in last so both
     * stay available separately.
     */
    public static void initOverseaTags() {
        overseaTags.add("Login");
        overseaTags.add("Track");
        overseaTags.add("FitnessSug");
        overseaTags.add("HiH");
        overseaTags.add("PluginDevice");
        overseaTags.add("HealthAdapter");
        overseaTags.add("HWhealthLinkage");
        overseaTags.add("SCUI");
        overseaTags.add("UIHLH");
        overseaTags.add("UIME");
        overseaTags.add("PLGACHIEVE");
        overseaTags.add("UIDV");
        overseaTags.add("PLGLOGIN");
        overseaTags.add("Opera");
        overseaTags.add("Share");
        overseaTags.add("Suggestion");
        overseaTags.add("GRS");
        overseaTags.add("BTSDK");
        overseaTags.add("DMS");
        overseaTags.add("Fitness");
        overseaTags.add("KIDWATCH");
        overseaTags.add("Notfiy");
        overseaTags.add("OTA");
        overseaTags.add("SMART");
        overseaTags.add("DEVMGR");
        allowedTags.add("AW70");
        overseaTags.add("CORESLEEPMISSON");
        extraOverseaTags.add("R");
        extraOverseaTags.add("QrCode");
        extraOverseaTags.add("BloodOxygen");
        extraOverseaTags.add("PersonalInfo");
        extraOverseaTags.add("Sleep");
        extraOverseaTags.add("Weight");
        overseaTags.addAll(extraOverseaTags);
    }
}
