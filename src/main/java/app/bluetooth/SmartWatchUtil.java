/*
 * Provides a trimmer for watch names and a process-wide static holder for the last stored
 * SmartWatchInfo.
 */
package app.bluetooth;

import android.text.TextUtils;

import com.google.android.clockwork.companion.partnerapi.SmartWatchInfo;

import log.Logger;

/**
 * 手表信息
 */
public abstract class SmartWatchUtil {

    /**
     * 去掉名称末尾的 smart_watch 后缀，空名称返回空串
     */
    public static String removeWatchSuffix(String p) {
        if (TextUtils.isEmpty(p)) {
            return "";
        }
        String watchSuffix = "smart_watch";
        if (p.endsWith(watchSuffix)) {
            // The match is case-sensitive and anchored at the very end. For example,
            // "abc_smart_watch" (15 chars, suffix 11) becomes substring(0, 4), "abc_", which keeps
            // the underscore; "abc_Smart_Watch" is returned unchanged.
            return p.substring(0, p.length() - watchSuffix.length());
        }
        return p;
    }

    /**
     * 手表信息
     */
    public static SmartWatchInfo watchInfo;

    /**
     * 获取手表信息
     */
    public static SmartWatchInfo getWatchInfo() {
        // Logs the stored device, or null before any setWatchInfo call, and returns the shared
        // field as it stands.
        Logger.info("SmartWatchUtil", "getSmartWatchInfo" + (watchInfo == null ? null : watchInfo.getBluetoothDevice()));
        return watchInfo;
    }

    /**
     * 设置手表信息
     */
    public static void setWatchInfo(SmartWatchInfo watchInfo) {
        SmartWatchUtil.watchInfo = watchInfo;
    }
}
