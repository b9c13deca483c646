package app.util;

import android.location.Location;

/**
 * 定位结果的时效
 */
public abstract class TimeUtil {
    /** 没有结果，或结果早于maxAgeMs之前 */
    public static boolean isOutdated(Location location, long maxAgeMs) {
        return location == null || System.currentTimeMillis() - location.getTime() > maxAgeMs;
    }
}
