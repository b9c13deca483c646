package com.altania.tdservicesmgr;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 添加设备状态回调
 */
public interface IAddDeviceStateAIDLCallback extends IInterface {
    String DESCRIPTOR = "com.altania.tdservicesmgr.IAddDeviceStateAIDLCallback";

    void onAddDeviceState(int state) throws RemoteException;
}
