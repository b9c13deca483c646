/*
 * Carries a status code and a message back across processes through Binder, as a hand-written
 * AIDL-style callback. Stub.asInterface hands back the in-process implementation when there is
 * one, and otherwise wraps the binder in Proxy. Proxy.onResult writes the descriptor token, the
 * int and the string into a Parcel and sends transaction code 1. On the receiving side,
 * Stub.onTransact checks the token, reads the values in the same order and calls the concrete
 * onResult. Both ends must agree on the descriptor, the code and the field order.
 */
package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 下发数据回调接口
 */
public interface IWriteCallback extends IInterface {
    /**
     * Both ends write or check this token, and enforceInterface throws if the incoming token
     * differs.
     */
    String DESCRIPTOR = "com.altania.iwear.IWriteCallback";

    /**
     * 接口方法
     *
     * @param status 状态
     * @param msg 信息
     * @throws RemoteException 远程调用异常
     */
    void onResult(int status, String msg) throws RemoteException;

    /**
     * 下发数据回调实现类
     */
    abstract class Stub extends Binder implements IWriteCallback {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface find this object when the
            // caller shares its process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 接口方法
         *
         * @param binder binder
         * @return IWriteCallback
         */
        public static IWriteCallback asInterface(IBinder binder) {
            if (null == binder) {
                return null;
            }
            // This is non-null only for a same-process binder, so such calls skip parceling
            // entirely.
            IInterface mIInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((null != mIInterface) && mIInterface instanceof IWriteCallback) {
                return (IWriteCallback) mIInterface;
            }
            return new Proxy(binder);
        }

        /**
         * 下发数据回调代理类
         */
        public static class Proxy implements IWriteCallback {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int result, String msg) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel mParcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(result);
                    parcel.writeString(msg);
                    // With flags 0 the call is synchronous and blocks until the remote onTransact
                    // returns, and readException rethrows any exception it reported.
                    remote.transact(1, parcel, mParcel, 0);
                    mParcel.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    mParcel.recycle();
                    parcel.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // Reads must mirror Proxy's write order: int first, then string.
                onResult(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
