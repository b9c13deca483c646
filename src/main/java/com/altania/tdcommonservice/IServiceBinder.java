package com.altania.tdcommonservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 手表服务的入口：按调用方包名返回具体服务的 Binder
 */
public interface IServiceBinder extends IInterface {
    String DESCRIPTOR = "com.altania.tdcommonservice.IServiceBinder";

    IBinder getServiceBinder(String packageName, int which) throws RemoteException;

    abstract class Stub extends Binder implements IServiceBinder {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceBinder asInterface(IBinder obj) {
            return obj == null ? null : (IServiceBinder) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
