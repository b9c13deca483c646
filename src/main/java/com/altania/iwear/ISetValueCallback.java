package com.altania.iwear;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 设置数值回调接口
 */
public interface ISetValueCallback extends IInterface {
    /**
     * Interface token checked by the binder transport; the remote implementation must use this
     * exact string, or calls will not match.
     */
    String DESCRIPTOR = "com.altania.iwear.ISetValueCallback";

    /**
     * 接口方法
     *
     * @param dataType dataType
     * @param bundle bundle
     * @throws RemoteException 远程调用异常
     */
    void onDataChanged(int dataType, Bundle bundle) throws RemoteException;

    /**
     * 接口方法
     *
     * @param result 动作执行状态
     * @param msg 异常信息
     * @throws RemoteException 远程调用异常
     */
    void onResult(int result, String msg) throws RemoteException;
}
