package sdk;

import android.content.Context;

import com.altania.iwear.listener.ResultCallback;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 穿戴设备快捷接口：已连接的设备（设备中心里已使用且处于连接状态的设备）
 */
public class QuickSDK {
    public static void getConnectedDevices(Context context, ResultCallback callback) {
        JSONArray devices = new JSONArray();
        try {
            for (DeviceInfo info : (List<DeviceInfo>) TdDeviceMgr.getInstance(context).getUsedDeviceList()) {
                if (info.getDeviceConnectState() != 2) {
                    continue;
                }
                devices.put(new JSONObject().put("DeviceMac", info.getDeviceIdentify())
                        .put("DeviceSn", info.getSerialNumber()).put("DeviceName", info.getDeviceName())
                        .put("SoftVersion", info.getSoftVersion()).put("DeviceConnectState", info.getDeviceConnectState()));
            }
        } catch (JSONException e) {
            callback.onResult(4, e.getMessage());
            return;
        }
        callback.onResult(0, devices.toString());
    }
}
