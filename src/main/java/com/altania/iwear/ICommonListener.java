/*
 * Binder interface for reporting an operation as a success or a failure, each with an int code and
 * a List. asInterface returns the in-process object when one is registered for the descriptor and
 * otherwise a CommonListenerProxy. The proxy sends onSuccess as transaction code 1 and onFailure
 * as code 2. A receiver must therefore dispatch on those two codes and read the descriptor, the
 * int and then the list.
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

    public static abstract class CommonListenerStub extends Binder implements ICommonListener {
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

                    // writeList writes each element tagged with its type, so every element must be
                    // a value Parcel can write, such as a string, a boxed number, a map or a
                    // Parcelable, or the write throws a RuntimeException.
                    _data.writeList(data);
                    // Code 2 means failure and code 1 means success, so exchanging the two numbers
                    // would deliver results to the opposite callback.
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

                    // Blocks until the receiver replies; a remote exception comes back through
                    // readException on the next line.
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
