package helper;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

/**
 * 当前连接设备的产品信息
 */
public abstract class ProductInfoProvider {
    public static DeviceInfo connectedDevice() {
        return TdDeviceMgr.getInstance(BaseApplication.getContext()).getConnectedDeviceInfoByIdentify(null);
    }

    public static int getBtType() {
        DeviceInfo info = connectedDevice();
        return info != null ? info.getDeviceBluetoothType() : 0;
    }
}
