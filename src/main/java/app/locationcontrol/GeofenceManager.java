package app.locationcontrol;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.location.model.Geofence;

/**
 * 已添加的地理围栏，至多 MAX_FENCES 个
 */
public final class GeofenceManager {
    public static final int MAX_FENCES = 10;
    private static final GeofenceManager INSTANCE = new GeofenceManager();
    public final Map<String, Geofence> fences = new LinkedHashMap<>();

    public static GeofenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 已达上限时返回空串，否则保存并返回围栏id
     */
    public synchronized String validateFence(Geofence fence) {
        if (TextUtils.isEmpty(fence.id)) {
            fence.id = UUID.randomUUID().toString();
        }
        if (!fences.containsKey(fence.id) && fences.size() >= MAX_FENCES) {
            return "";
        }
        fences.put(fence.id, fence);
        return fence.id;
    }
}
