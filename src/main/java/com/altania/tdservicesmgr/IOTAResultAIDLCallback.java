package com.altania.tdservicesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * OTA/文件发送结果回调
 */
public interface IOTAResultAIDLCallback extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.IOTAResultAIDLCallback";

    void onFileRespond(String fileId, int checkResult) throws RemoteException;

    void onFileTransferState(String fileId, int percentage) throws RemoteException;

    void onUpgradeFailed(String fileId, int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IOTAResultAIDLCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
