package com.altania.tdbtsdk.btdatatype.callback;

/**
 * 蓝牙配对状态回调
 */
public interface IBTDeviceBondStateCallback {
    void onBTDeviceBondStateChanged(String identify, String deviceName, int bondState);
}
