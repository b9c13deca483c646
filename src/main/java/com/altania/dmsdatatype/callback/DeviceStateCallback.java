package com.altania.dmsdatatype.callback;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

/**
 * 设备数据接收回调
 */
public interface DeviceStateCallback {
    void onDataReceived(DeviceInfo deviceInfo, int length, byte[] data);
}
