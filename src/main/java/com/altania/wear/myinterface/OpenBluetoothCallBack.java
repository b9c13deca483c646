package com.altania.wear.myinterface;

/**
 * 打开蓝牙对话框的选择回调
 */
public interface OpenBluetoothCallBack {
    void openBluetooth();

    void negationBluetooth();
}
