package app.device.cache;

import android.text.TextUtils;

import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Device information cache
 *
 */
public abstract class DeviceCache {
    /**
     * currentCapability and capabilityCache are guarded by capabilityLock, and currentInfo by
     * infoLock.
     */
    public static DeviceCapability currentCapability;
    public static DeviceInfo currentInfo;

    public static Map<String, DeviceCapability> capabilityCache;

    public static Object capabilityLock = new Object();
    public static Object infoLock = new Object();

    static {
        // The cache starts empty with an initial capacity of 16 entries.
        capabilityCache = new HashMap<>(16);
    }

    public static void setInfo(DeviceInfo deviceInfo) {
        synchronized (getInfoLock()) {
            // A null argument is ignored, so the previous info stays in place.
            if (null != deviceInfo) {
                currentInfo = deviceInfo;
            }
        }
    }

    /**
     * Get the current device capability.
     *
     * @return the currentCapability
     */
    public static DeviceCapability getCapability() {
        synchronized (getCapabilityLock()) {
            return currentCapability;
        }
    }

    /**
     * Get device capability from cache.
     *
     * @param deviceId the device id
     * @return the DeviceCapability whose id is deviceId or null
     */
    public static DeviceCapability getCachedCapability(String deviceId) {
        // A null or empty id returns null without taking the lock.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        synchronized (getCapabilityLock()) {
            DeviceCapability deviceCapability;
            deviceCapability = capabilityCache.get(deviceId);
            return deviceCapability;
        }
    }

    /**
     * Both lock getters synchronize on the class only to read the field. The returned object is
     * what guards the data.
     */
    public synchronized static Object getInfoLock() {
        return infoLock;
    }

    public synchronized static Object getCapabilityLock() {
        return capabilityLock;
    }

    public static void setCapability(
        DeviceCapability deviceCapability) {
        synchronized (getCapabilityLock()) {
            if (null != deviceCapability) {
                currentCapability = deviceCapability;
            }
        }
    }

    /**
     * Replace the cached capabilities of all devices.
     *
     * @param deviceCaches the all DeviceCapability to be set.
     */
    public static void setCapabilityCache(Map<String, DeviceCapability> deviceCaches) {
        // A null or empty map is ignored, so this method can never clear the cache.
        if (null == deviceCaches || deviceCaches.size() == 0) {
            return;
        }

        synchronized (getCapabilityLock()) {
            // The given map itself is stored, not a copy, and it replaces the old map wholesale.
            capabilityCache = deviceCaches;
        }
    }
}
