package belbelor;

import com.altania.tdbtsdk.btdatatype.callback.IBTDeviceStateCallback;

/**
 * 群组认证（HiChain）连接时也要上报连接状态：持有设备管理的状态回调
 */
public abstract class BelbelorGroupHelper {
    public static IBTDeviceStateCallback btDeviceStateCallback;

    public static void setBtDeviceStateCallback(IBTDeviceStateCallback callback) {
        btDeviceStateCallback = callback;
    }
}
