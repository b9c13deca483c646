package com.altania.tdservicesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

/**
 * 设备连接状态与数据回调（服务端到应用）
 */
public interface IDeviceStateAIDLCallback extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.IDeviceStateAIDLCallback";

    void onAckReceived(DeviceInfo deviceInfo, int length, byte[] data) throws RemoteException;

    void onDataReceived(DeviceInfo deviceInfo, int length, byte[] data) throws RemoteException;

    void onDatasReceived(DeviceInfo deviceInfo, int length, String data) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceStateAIDLCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
