/*
 * Defines a Binder listener with two callbacks, onSuccess and onFailure, each carrying an integer
 * error code and a List. The proxy picks the transaction code from the method called: onSuccess
 * sends 1 and onFailure sends 2. The stub's onTransact maps those same numbers back to the
 * matching method, so the two sides must agree, or a failure would arrive as a success. For
 * example, a proxy onFailure(5, list) sends code 2 with the int 5 followed by the list. Stub case
 * 2 reads 5 and the list, then calls onFailure on the local implementation.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICommonListener extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.ICommonListener";


    void onFailure(int errorCode, List data) throws RemoteException;

    void onSuccess(int errorCode, List data) throws RemoteException;

    /**
     * Subclasses implement both callbacks; the constructor registers this object under the
     * descriptor for in-process lookup.
     */
    public static abstract class CommonListenerStub extends Binder implements ICommonListener {
        public CommonListenerStub() {
            attachInterface(this, "com.altania.iwear.ICommonListener");
        }

        /**
         * Returns the caller's own object when it is local, a new proxy when it is remote, and
         * null for a null binder.
         */
        public static ICommonListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin =  obj.queryLocalInterface("com.altania.iwear.ICommonListener");
            if ((iin != null) && ((iin instanceof ICommonListener))) {
                return (ICommonListener) iin;
            }
            return new CommonListenerProxy(obj);
        }

        public static class CommonListenerProxy implements ICommonListener {
            public IBinder remote;

            public CommonListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            @Override
            public void onFailure(int errorCode, List data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.ICommonListener");

                    _data.writeInt(errorCode);

                    _data.writeList(data);
                    // Code 2 is routed to onFailure by the stub's switch; flags 0 blocks until the
                    // remote side has handled it.
                    this.remote.transact(2, _data, _reply, 0);

                    _reply.readException();
                } finally {
                    _reply.recycle();

                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(int errorCode, List data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.ICommonListener");

                    _data.writeInt(errorCode);

                    _data.writeList(data);

                    // Code 1 is routed to onSuccess by the stub's switch.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface-query code is answered with the descriptor before any token check;
            // every other code falls through to the second switch.
            switch (code) {
                case 1598968902:
                    reply.writeString("com.altania.iwear.ICommonListener");
                    return true;
                default:
                    if ((code >= 1)
                            && (code <= 16777215)) {
                        data.enforceInterface("com.altania.iwear.ICommonListener");
                    }
                    break;
            }
            int _arg0;

            List _arg1;
            switch (code) {
                case 1:
                    _arg0 = data.readInt();

                    // readArrayList always yields an ArrayList, whatever List type the sender
                    // passed; the stub's class loader resolves app-defined element classes.
                    _arg1 = data.readArrayList(getClass().getClassLoader());
                    onSuccess(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case 2:
                    _arg0 = data.readInt();

                    _arg1 = data.readArrayList(getClass().getClassLoader());
                    onFailure(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
