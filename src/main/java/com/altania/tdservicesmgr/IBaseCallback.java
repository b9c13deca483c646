package com.altania.tdservicesmgr;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 服务端通用回调
 */
public interface IBaseCallback extends IInterface {
    void onResponse(int errorCode, String result) throws RemoteException;
}
