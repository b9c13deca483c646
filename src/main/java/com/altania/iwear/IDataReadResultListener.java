/*
 * Binder interface reporting a result for one address string together with two ints, start and
 * end. DataReadResultListenerProxy writes the descriptor, the string and both ints and sends code
 * 1. DataReadResultListenerStub.onTransact checks the token, reads the string and the two ints
 * back in the same order and calls the concrete onResult. Both range values are ints, so swapping
 * their write or read order would go unnoticed and exchange start and end.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataReadResultListener extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.IDataReadResultListener";


    void onResult(String macAddress, int start, int end) throws RemoteException;

    public static abstract class DataReadResultListenerStub extends Binder
            implements IDataReadResultListener {
        public DataReadResultListenerStub() {
            // Registering under the descriptor makes asInterface in the same process return this
            // stub directly instead of wrapping it in a proxy.
            attachInterface(this, "com.altania.iwear.IDataReadResultListener");
        }

        public static IDataReadResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.altania.iwear.IDataReadResultListener");
            if ((iin != null) && ((iin instanceof IDataReadResultListener))) {
                return (IDataReadResultListener) iin;
            }
            return new DataReadResultListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This special code is answered with the descriptor string only; no token is
                // checked and no argument is read.
                case 1598968902:
                    reply.writeString("com.altania.iwear.IDataReadResultListener");
                    return true;
                default:
                    // Every code from 1 to 16777215 must carry this interface's token first;
                    // enforceInterface throws a SecurityException on a mismatch, before the switch
                    // below reads arguments.
                    if ((code >= 1)
                            && (code <= 16777215)) {
                        data.enforceInterface("com.altania.iwear.IDataReadResultListener");
                    }
                    break;
            }
            switch (code) {
                case 1:
                    // Reads follow the proxy's write order: the string, then start, then end.
                    String _arg0 = data.readString();
                    int _arg1_ = data.readInt();
                    int _arg2 = data.readInt();
                    this.onResult(_arg0, _arg1_, _arg2);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than 1 are handed to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class DataReadResultListenerProxy implements IDataReadResultListener {

            public IBinder remote;

            public DataReadResultListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(String macAddress, int start, int end) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.IDataReadResultListener");

                    _data.writeString(macAddress);
                    _data.writeInt(start);
                    _data.writeInt(end);
                    // Blocks until the stub replies, since flags are 0; readException then
                    // rethrows any exception raised inside the remote onResult.
                    this.remote.transact(1, _data, _reply, 0);

                    _reply.readException();
                } finally {
                    _reply.recycle();

                    _data.recycle();
                }
            }
        }
    }
}
