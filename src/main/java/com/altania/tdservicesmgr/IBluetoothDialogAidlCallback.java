package com.altania.tdservicesmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * 蓝牙对话框扫描结果回调
 */
public interface IBluetoothDialogAidlCallback extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.IBluetoothDialogAidlCallback";

    void onSetList(List list, boolean isInsertFlag, int location) throws RemoteException;

    void onSetNameFilter(List nameList) throws RemoteException;

    void onScanFinished() throws RemoteException;

    abstract class Stub extends Binder implements IBluetoothDialogAidlCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
