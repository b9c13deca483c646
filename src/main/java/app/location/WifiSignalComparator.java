package app.location;

import android.text.TextUtils;

import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.Comparator;

import app.location.model.DeviceParams;
import app.location.model.LocationConfig;

/**
 * Wi-Fi按信号强度从强到弱排序；请求地址与区间的小工具
 */
public final class WifiSignalComparator implements Comparator<WifiNetwork> {
    public static final WifiSignalComparator INSTANCE = new WifiSignalComparator();

    @Override
    public int compare(WifiNetwork a, WifiNetwork b) {
        return Integer.compare(b.getSignalStrength(), a.getSignalStrength());
    }

    /** 请求地址附上坐标系要求 */
    public static String buildUrl(String url, LocationConfig profile, DeviceParams params) {
        if (profile == null || TextUtils.isEmpty(profile.coordinateType)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "coordinateType=" + profile.coordinateType;
    }

    public static boolean isWithin(int value, int min, int max) {
        return value >= min && value <= max;
    }
}
