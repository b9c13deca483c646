/*
 * Declares a binder callback that delivers an error code together with a key and that key's string
 * value.
 */
package com.altania.iwear;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IGetValueCallback extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.IGetValueCallback";


    public abstract void onResult(int errorCode, String key, String value) throws RemoteException;

}
