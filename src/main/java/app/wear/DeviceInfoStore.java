/*
 * Reads the current or the last connected DeviceInfo as a JSON string from PreferenceStore and
 * parses it with Gson, returning null when nothing is stored.
 */
package app.wear;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import app.storage.PreferenceStore;

public abstract class DeviceInfoStore {

    public static DeviceInfo getCurrentDevice(Context context) {
        String jsonStr = PreferenceStore.getString("curDeviceInfo", "current_connected_device", context);
        DeviceInfo deviceInfo = null;
        // An empty or missing string skips parsing; a malformed one makes Gson throw.
        if (!TextUtils.isEmpty(jsonStr)) {
            deviceInfo = new Gson().fromJson(jsonStr, DeviceInfo.class);
        }
        return deviceInfo;
    }

    public static DeviceInfo getLastDevice(Context context) {
        String jsonStr = PreferenceStore.getString("lastDeviceInfo", "current_connected_device", context);
        DeviceInfo deviceInfo = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            deviceInfo = new Gson().fromJson(jsonStr, DeviceInfo.class);
        }
        return deviceInfo;
    }


}
