package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 实时数据回调
 */
public interface IRealTimeDataCallback extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.IRealTimeDataCallback";

    void onChange(int errorCode, String value) throws RemoteException;

    void onResult(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IRealTimeDataCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
