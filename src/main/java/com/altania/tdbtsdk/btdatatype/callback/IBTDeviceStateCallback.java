package com.altania.tdbtsdk.btdatatype.callback;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

/**
 * 蓝牙设备连接与数据回调
 */
public interface IBTDeviceStateCallback {
    void disconnectBluetooth(DeviceInfo deviceInfo, int errorCode);

    void onDataReceived(DeviceInfo deviceInfo, int length, byte[] data);

    void onDeviceConnectionStateChanged(DeviceInfo deviceInfo, int state);
}
