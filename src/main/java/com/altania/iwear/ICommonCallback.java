/*
 * Binder interface with one call, onResult, which passes an error code and a string; both sides of
 * the wire are present here. CommonCallbackProxy writes the descriptor, the int and the string and
 * sends code 1. CommonCallbackStub.onTransact checks the token, reads the int and the string back
 * in that order and hands them to the concrete onResult. It then writes an empty success reply,
 * which the proxy's readException consumes.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommonCallback extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.ICommonCallback";

    void onResult(int errorCode, String data) throws RemoteException;

    public static abstract class CommonCallbackStub extends Binder implements ICommonCallback {
        public CommonCallbackStub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // asInterface called in the same process returns the stub itself instead of a proxy.
            attachInterface(this, "com.altania.iwear.ICommonCallback");
        }

        public static ICommonCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin =  obj.queryLocalInterface("com.altania.iwear.ICommonCallback");
            if ((iin != null) && ((iin instanceof ICommonCallback))) {
                return (ICommonCallback) iin;
            }
            return new CommonCallbackProxy(obj);
        }

        public static class CommonCallbackProxy implements ICommonCallback {
            public IBinder remote;

            public CommonCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int errorCode, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.altania.iwear.ICommonCallback");

                    _data.writeInt(errorCode);

                    _data.writeString(data);
                    // Code 1 must match the case in onTransact below that reads the int and then
                    // the string.
                    this.remote.transact(1, _data, _reply, 0);

                    _reply.readException();
                } finally {
                    _reply.recycle();

                    _data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This special code is answered with only the descriptor string, before any token
                // check.
                case 1598968902:
                    reply.writeString("com.altania.iwear.ICommonCallback");
                    return true;
                default:
                    // For codes from 1 to 16777215 the incoming parcel must begin with this
                    // interface's token; enforceInterface throws a SecurityException otherwise,
                    // before any argument is read.
                    if ((code >= 1)
                            && (code <= 16777215)) {
                        data.enforceInterface("com.altania.iwear.ICommonCallback");
                    }
                    break;
            }
            int _arg0;

            String _arg1;
            switch (code) {
                case 1:
                    // Reads happen in the proxy's write order, int first and then string;
                    // reversing them would misread the parcel.
                    _arg0 = data.readInt();

                    _arg1 = data.readString();
                    onResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                default:
                    // Any code other than 1 is left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
