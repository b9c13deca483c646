/*
 * Binder interface that delivers one result code and a List through onResult. The proxy writes the
 * descriptor, the int and the list and sends code 1. On code 1 the stub's onTransact checks the
 * token, reads the int and the list back in that order, calls the concrete onResult and writes a
 * success reply. A descriptor query is answered with the descriptor string, and every other code
 * falls through to Binder.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDataOperateListener extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.IDataOperateListener";

    void onResult(int result, List data) throws RemoteException;

    public static abstract class DataOperateListenerStub extends Binder implements IDataOperateListener {
        public static IDataOperateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin =  obj.queryLocalInterface("com.altania.iwear.IDataOperateListener");
            if ((iin != null) && ((iin instanceof IDataOperateListener))) {
                return (IDataOperateListener) iin;
            }
            return new DataOperateListenerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers a descriptor query with the name alone, without reading anything
                    // from data.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Throws a SecurityException when the token the proxy wrote does not match, so
                    // a parcel meant for another interface is rejected before its arguments are
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The list arrives as an ArrayList whatever List type the sender used, and the
                    // stub's class loader is used to rebuild any Parcelable elements in it.
                    List _arg1 = data.readArrayList(getClass().getClassLoader());
                    onResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
            }
            // Codes other than the two handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class DataOperateListenerProxy implements IDataOperateListener {
            public IBinder remote;

            public DataOperateListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int result, List data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.IDataOperateListener");

                    _data.writeInt(result);

                    _data.writeList(data);
                    // Code 1 is the only code the stub's onTransact above decodes as onResult.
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
