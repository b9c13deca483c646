/*
 * Defines a Binder callback that reports the outcome of a read as an error code, a string and a
 * byte array. asInterface hands back the local stub in-process and a proxy otherwise. The proxy
 * writes the three values with writeInt, writeString and writeByteArray under transaction 1. The
 * stub reads them back with readInt, readString and createByteArray, in the same order, before
 * calling onResult. Changing the order or the type on either side would shift every value that
 * follows.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IReadCallback extends IInterface {
    static final String DESCRIPTOR = "com.altania.iwear.IReadCallback";


    public abstract void onResult(int errorCode, String characteristicUuid, byte[] value) throws RemoteException;

    /**
     * Subclasses implement onResult; the constructor attaches this object under the descriptor so
     * asInterface can return it directly.
     */
    public static abstract class ReadCallbackStub extends Binder implements IReadCallback {
        public ReadCallbackStub() {
            attachInterface(this, "com.altania.iwear.IReadCallback");
        }

        /**
         * A null binder returns null; a binder from another process gets a new proxy.
         */
        public static IReadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin =  obj.queryLocalInterface("com.altania.iwear.IReadCallback");
            if ((iin != null) && ((iin instanceof IReadCallback))) {
                return (IReadCallback) iin;
            }
            return new ReadCallbackProxy(obj);
        }

        public static class ReadCallbackProxy implements IReadCallback {
            public IBinder remote;

            public ReadCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int errorCode, String characteristicUuid, byte[] value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.IReadCallback");

                    _data.writeInt(errorCode);

                    _data.writeString(characteristicUuid);

                    // writeByteArray records the length before the bytes, and a null array is
                    // written as length -1, which createByteArray turns back into null.
                    _data.writeByteArray(value);

                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote onResult reported; the call is synchronous
                    // because flags is 0.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1598968902:
                    reply.writeString("com.altania.iwear.IReadCallback");
                    return true;
                default:
                    // Calls in the 1 to 16777215 range must begin with this interface's token,
                    // otherwise enforceInterface throws.
                    if ((code >= 1)
                            && (code <= 16777215)) {
                        data.enforceInterface("com.altania.iwear.IReadCallback");
                    }
                    break;
            }
            int _arg0;

            String _arg1;

            byte[] _arg2;
            switch (code) {
                case 1:
                    _arg0 = data.readInt();

                    _arg1 = data.readString();

                    // createByteArray allocates a fresh array sized from the recorded length.
                    _arg2 = data.createByteArray();
                    onResult(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
