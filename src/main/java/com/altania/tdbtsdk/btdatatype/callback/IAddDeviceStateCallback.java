package com.altania.tdbtsdk.btdatatype.callback;

/**
 * 添加设备状态回调
 */
public interface IAddDeviceStateCallback {
    void onAddDeviceState(int state);
}
