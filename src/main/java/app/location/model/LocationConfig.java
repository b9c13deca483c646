/*
 * Holds the settings for a locating session: user and device ids, scan and sync limits, timeouts,
 * mode selections and a set of feature flags. Static MIN_/MAX_ pairs define the accepted range of
 * several numeric settings, and getValidValue clamps a value into such a range. Nothing in this
 * class applies the clamp itself, so callers must do so before storing a value. The constructor
 * sets the modes, the limits and the flags, several of them from the DEFAULT_ constants.
 */
package app.location.model;

import com.tallano.location.toolkit.model.LocationMode;
import com.tallano.location.toolkit.model.TransportMode;

import java.io.Serializable;

public class LocationConfig implements Serializable {
    public String userId;
    public static final int MIN_WIFI_LIST_COUNT = 10;
    public static final int MAX_WIFI_LIST_COUNT = 100;
    public static final int MIN_SENSORLENGTH = 20000;
    public static final int MAX_SENSORLENGTH = 300000;
    public static final int MIN_FREQUENCY = 1;
    public static final int MAX_FREQUENCY = 100;
    public static final int MIN_COUNT_PER_SYNC = 1;
    public static final int MAX_COUNT_PER_SYNC = 64;
    public static final int MIN_SCAN_INTERVAL = 2000;
    /**
     * MAX_SCAN_INTERVAL equals Integer.MAX_VALUE, so this range is in effect bounded only from
     * below.
     */
    public static final int MAX_SCAN_INTERVAL = 2147483647;
    public static final int MIN_HTTP_TIMOUT = 5000;
    public static final int MAX_HTTP_TIMOUT = 30000;
    /**
     * The default 120000 lies inside MIN_SENSORLENGTH to MAX_SENSORLENGTH, that is 20000 to
     * 300000.
     */
    public int sensorMaxLength = 120000;
    public String deviceId = "";
    public static final int MIN_DEVICEID = 0;
    public static final int MAX_DEVICEID = 72;
    /**
     * The default 20 lies inside MIN_FREQUENCY to MAX_FREQUENCY, that is 1 to 100.
     */
    public int frequency = 20;
    public int interval = 5000;
    /**
     * The default 15000 lies inside MIN_HTTP_TIMOUT to MAX_HTTP_TIMOUT, that is 5000 to 30000.
     */
    public int httpTimeout = 15000;
    public int wifiScanTimeout = 10000;
    public boolean allowWifiScan = true;
    public LocationMode locationMode;
    public TransportMode transportMode;
    public int wifiListMaxCount;
    public boolean isLocateOnce;
    public int countPerSync;
    public int syncMark;
    public boolean isCacheAutoSync;
    public boolean isCacheAutoSyncUnderWifi;
    public boolean isAllowBack;
    public boolean isNeedScenario;
    public boolean isNeedAddress;
    public boolean isNeedPosition;
    public boolean isNeedTag;
    public boolean isNeedLocationid;
    public boolean isRequiredWifi;
    public boolean isFastLocation;
    public boolean isCanLockLocation;
    public boolean isUsingSensor;
    public String coordinateType;
    public String reportUrls;
    public String traceUrl;
    public int serviceMode;
    public static final boolean DEFAULT_IS_ALLOW_WIFI_SCAN = true;
    public static final boolean DEFAULT_IS_NEED_SCENARIO = false;
    public static final boolean DEFAULT_IS_NEED_ADDRESS = false;
    public static final boolean DEFAULT_IS_NEED_POSITION = false;
    public static final boolean DEFAULT_IS_NEED_TAG = false;
    public static final boolean DEFAULT_IS_ALLOW_BACK = false;
    public static final boolean DEFAULT_IS_CACHE_PROBE_AUTO_SYNC = true;
    public static final int DEFAULT_COUNT_PER_SYNC = 16;
    public static final boolean DEFAULT_IS_CACHE_PROBE_AUTO_SYNC_UNDER_WIFI = false;
    public static final boolean DEFAULT_IS_TRUST_MODE = false;

    public LocationConfig() {
        this.locationMode = LocationMode.NORMAL_MODE;
        this.transportMode = TransportMode.AUTO;
        // The default 50 lies inside MIN_WIFI_LIST_COUNT to MAX_WIFI_LIST_COUNT, and the
        // countPerSync default of 16 lies inside 1 to 64.
        this.wifiListMaxCount = 50;
        this.isLocateOnce = false;
        this.countPerSync = DEFAULT_COUNT_PER_SYNC;
        this.syncMark = 64;
        this.isCacheAutoSync = DEFAULT_IS_CACHE_PROBE_AUTO_SYNC;
        this.isCacheAutoSyncUnderWifi = DEFAULT_IS_CACHE_PROBE_AUTO_SYNC_UNDER_WIFI;
        // A new config starts with isAllowBack set to true; the DEFAULT_IS_ALLOW_BACK constant is
        // not used here.
        this.isAllowBack = true;
        this.isNeedScenario = DEFAULT_IS_NEED_SCENARIO;
        this.isNeedAddress = DEFAULT_IS_NEED_ADDRESS;
        this.isNeedPosition = DEFAULT_IS_NEED_POSITION;
        this.isNeedTag = false;
        this.isNeedLocationid = false;
        this.isRequiredWifi = false;
        this.isFastLocation = false;
        this.isCanLockLocation = false;
        this.isUsingSensor = false;
        this.coordinateType = "";
        this.serviceMode = 0;
    }

    /**
     * Clamps value into the range from min to max. With min 1 and max 64, 100 becomes 64, 0
     * becomes 1 and 16 stays 16. The max test runs first, so if min is greater than max, any value
     * above max returns max.
     */
    public static int getValidValue(int value, int min, int max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        return value;
    }
}
