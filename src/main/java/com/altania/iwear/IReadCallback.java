/*
 * Binder interface returning the outcome of a read: an error code, a characteristic UUID string
 * and the raw value bytes. ReadCallbackProxy writes the descriptor followed by those three values
 * in that order and sends transaction code 1. asInterface returns the in-process object when one
 * is registered for the descriptor and otherwise returns the proxy.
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

    public static abstract class ReadCallbackStub extends Binder implements IReadCallback {
        public static IReadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Looks for a local object registered under this descriptor; when one is found,
            // onResult is called directly with no parcel work.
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

                    // writeByteArray writes the length before the bytes and writes a null array as
                    // length -1, so a receiver can tell null from an empty array.
                    _data.writeByteArray(value);

                    // Flags 0 make the call block until the remote side replies, and readException
                    // then rethrows any exception reported in the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled in finally, whether or not transact
                    // succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
