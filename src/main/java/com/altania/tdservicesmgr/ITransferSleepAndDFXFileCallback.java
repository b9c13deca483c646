package com.altania.tdservicesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 睡眠/维测等文件获取回调
 */
public interface ITransferSleepAndDFXFileCallback extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.ITransferSleepAndDFXFileCallback";

    void onProgress(int percentage, String message) throws RemoteException;

    void onSuccess(int fileType, String dataContentPath, String stateContent) throws RemoteException;

    void onFailure(int errorCode, String message) throws RemoteException;

    abstract class Stub extends Binder implements ITransferSleepAndDFXFileCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
