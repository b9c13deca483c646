/*
 * Defines a Binder callback that carries an integer error code and a Map between processes. The
 * stub's asInterface returns the local object when the binder lives in the same process and
 * otherwise wraps it in a proxy. The proxy flattens the error code and then the map into a Parcel
 * and sends transaction 1. The stub's onTransact reads them back in the same order and passes them
 * to the subclass's onResult, so the write order and the read order must stay matched.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBaseCallback extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.IBaseCallback";

    void onResult(int errorCode, Map data) throws RemoteException;

    /**
     * Subclasses supply onResult; the constructor registers this object under the descriptor so
     * that queryLocalInterface can find it in-process.
     */
    public static abstract class BaseCallbackStub extends Binder implements IBaseCallback {
        public BaseCallbackStub() {
            attachInterface(this, "com.altania.iwear.IBaseCallback");
        }

        /**
         * A null binder yields null rather than a proxy.
         */
        public static IBaseCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin =  obj.queryLocalInterface("com.altania.iwear.IBaseCallback");
            if ((iin != null) && ((iin instanceof IBaseCallback))) {
                return (IBaseCallback) iin;
            }
            return new BaseCallbackProxy(obj);
        }

        public static class BaseCallbackProxy implements IBaseCallback {
            public IBinder remote;

            public BaseCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int errorCode, Map data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.IBaseCallback");

                    _data.writeInt(errorCode);

                    _data.writeMap(data);
                    // Flags 0 makes the call synchronous, so the caller blocks until the remote
                    // onResult returns; readException then rethrows any exception the remote side
                    // wrote into the reply.
                    this.remote.transact(1, _data, _reply, 0);

                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    _reply.recycle();

                    _data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1598968902:
                    reply.writeString("com.altania.iwear.IBaseCallback");
                    return true;
                default:
                    // Only codes from 1 to 16777215 must carry the matching interface token, and
                    // enforceInterface throws a SecurityException on a mismatch; other codes skip
                    // the check.
                    if ((code >= 1)
                            && (code <= 16777215)) {
                        data.enforceInterface("com.altania.iwear.IBaseCallback");
                    }
                    break;
            }
            int _arg0;

            Map _arg1;
            switch (code) {
                case 1:
                    _arg0 = data.readInt();

                    // The stub's own class loader is passed so that map values of app-defined
                    // Parcelable classes can be rebuilt.
                    _arg1 = data.readHashMap(getClass().getClassLoader());
                    onResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
