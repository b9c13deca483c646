package com.altania.tdservicesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;

/**
 * BLE扫描发现设备回调
 */
public interface IBTDeviceDiscoverAidlCallback extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.IBTDeviceDiscoverAidlCallback";

    void onDeviceDiscovered(BluetoothDeviceNode deviceNode, int rssi, byte[] scanRecord) throws RemoteException;

    abstract class Stub extends Binder implements IBTDeviceDiscoverAidlCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
