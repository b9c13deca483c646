/*
 * Binder interface with two calls, onResult and onNotify, each carrying an int code and a string
 * message. P2PListenerProxy writes the descriptor, the int and the string, then sends onResult as
 * code 1 and onNotify as code 2. P2PListenerStub.onTransact checks the token for codes 1 to
 * 16777215, reads the int and the string back, and sends code 1 to onResult and code 2 to
 * onNotify. The stub registers itself under the descriptor in its constructor, so asInterface in
 * the same process returns the stub rather than a proxy.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IP2PListener extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.IP2PListener";

    void onResult(int errorCode, String message) throws RemoteException;

    void onNotify(int errorCode, String message) throws RemoteException;

    public static abstract class P2PListenerStub extends Binder implements IP2PListener {
        public P2PListenerStub() {
            // Without this registration queryLocalInterface would find nothing, and even local
            // callers would go through a proxy and a full transaction.
            attachInterface(this, "com.altania.iwear.IP2PListener");
        }

        public static IP2PListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin =  obj.queryLocalInterface("com.altania.iwear.IP2PListener");
            // The instanceof check guards the cast when the registered local object is of some
            // other interface type.
            if ((iin != null) && ((iin instanceof IP2PListener))) {
                return (IP2PListener) iin;
            }
            return new P2PListenerProxy(obj);
        }

        public static class P2PListenerProxy implements IP2PListener {
            public IBinder remote;

            public P2PListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int errorCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.IP2PListener");

                    _data.writeInt(errorCode);

                    _data.writeString(message);

                    // Code 1 must stay paired with the case 1 branch in onTransact, which calls
                    // onResult.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNotify(int errorCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.IP2PListener");

                    _data.writeInt(errorCode);

                    _data.writeString(message);
                    // Code 2 routes this call to onNotify on the stub side; both calls share the
                    // same argument layout, so the code alone tells them apart.
                    this.remote.transact(2, _data, _reply, 0);

                    _reply.readException();
                } finally {
                    _reply.recycle();

                    _data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to a remote process hands over this
            // object.
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1598968902:
                    // Replies with only the descriptor string, before any token check.
                    reply.writeString("com.altania.iwear.IP2PListener");
                    return true;
                default:
                    if ((code >= 1)
                            && (code <= 16777215)) {
                        // enforceInterface throws a SecurityException when the leading token is
                        // not this interface's, so a parcel meant for another interface is
                        // rejected before its arguments are read.
                        data.enforceInterface("com.altania.iwear.IP2PListener");
                    }
                    break;
            }
            int _arg0;
            String _arg1;
            switch (code) {
                case 1: {
                    // Reads in the proxy's write order, int then string, and then confirms success
                    // in the reply so the proxy's readException returns normally.
                    _arg0 = data.readInt();

                    _arg1 = data.readString();
                    onResult(_arg0, _arg1);
                    reply.writeNoException();
                }
                return true;
                case 2: {
                    _arg0 = data.readInt();

                    _arg1 = data.readString();
                    onNotify(_arg0, _arg1);
                    reply.writeNoException();
                }
                return true;
                default:
                    // Codes other than 1 and 2 go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
