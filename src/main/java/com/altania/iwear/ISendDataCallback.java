package com.altania.iwear;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 发送数据回调接口
 */
public interface ISendDataCallback extends IInterface {
    /**
     * Interface token checked by the binder transport; the remote side must declare this exact
     * string, or calls between the two will not match.
     */
    String DESCRIPTOR = "com.altania.iwear.ISendDataCallback";

    /**
     * 发送数据过程回调
     *
     * @param dataType 数据类型
     * @param devId 设备唯一标识
     * @param remainingPackets 未发送的分包数量
     * @throws RemoteException 远程调用异常
     */
    void onSend(int dataType, String devId, long remainingPackets) throws RemoteException;

    /**
     * 发送数据结束回调
     *
     * @param dataType 数据类型
     * @param devId 设备唯一标识
     * @throws RemoteException 远程调用异常
     */
    void onFinish(int dataType, String devId) throws RemoteException;
}
