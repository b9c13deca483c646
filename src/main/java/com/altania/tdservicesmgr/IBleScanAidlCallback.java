package com.altania.tdservicesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * BLE扫描服务接口
 */
public interface IBleScanAidlCallback extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.IBleScanAidlCallback";

    void startBleScan(List<String> macAddressList, int scanMode, IBTDeviceDiscoverAidlCallback callback)
            throws RemoteException;

    void stopBleScan() throws RemoteException;

    abstract class Stub extends Binder implements IBleScanAidlCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBleScanAidlCallback asInterface(IBinder obj) {
            return obj == null ? null : (IBleScanAidlCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
