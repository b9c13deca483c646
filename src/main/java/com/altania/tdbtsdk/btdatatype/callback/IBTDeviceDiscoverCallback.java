package com.altania.tdbtsdk.btdatatype.callback;

import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;

/**
 * 蓝牙设备扫描回调
 */
public interface IBTDeviceDiscoverCallback {
    void onDeviceDiscovered(BluetoothDeviceNode device, int modelId, byte[] mcuVersion);

    void onDeviceDiscoveryFinished();

    void onDeviceDiscoveryCanceled();
}
