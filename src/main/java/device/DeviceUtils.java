package device;

import android.content.Context;

import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

/**
 * 是否有已连接的设备
 */
public abstract class DeviceUtils {
    public static boolean isDeviceConnected(Context context) {
        return TdDeviceMgr.getInstance(context).getConnectedDeviceInfoByIdentify(null) != null;
    }

    public static boolean hasBoundDevice(Context context) {
        return !TdDeviceMgr.getInstance(context).getUsedDeviceList().isEmpty();
    }
}
