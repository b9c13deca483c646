package com.altania.iwear;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 接收数据回调接口
 */
public interface IReceiveDataCallback extends IInterface {
    /**
     * Binder interface token; both sides of the call must use this exact string for transactions
     * to match.
     */
    String DESCRIPTOR = "com.altania.iwear.IReceiveDataCallback";

    /**
     * 接收数据回调
     *
     * @param dataType 数据类型
     * @param devId 设备唯一标识
     * @param data 数据内容
     * @throws RemoteException RemoteException
     */
    void onReceive(int dataType, String devId, byte[] data) throws RemoteException;
}
