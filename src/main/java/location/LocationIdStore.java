package location;

import android.content.Context;

/**
 * 保存最近一次定位结果及其locationId
 */
public abstract class LocationIdStore {
    public static void store(String json, String locationId, Context ctx, String prefsName) {
        ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString("lastLocation", json).putString("locationId", locationId).apply();
    }
}
