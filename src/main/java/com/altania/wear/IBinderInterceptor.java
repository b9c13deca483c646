package com.altania.wear;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBinderInterceptor extends IInterface
{
  public static final String DESCRIPTOR = "com.altania.wear.IBinderInterceptor";

  public abstract IBinder getServiceBinder(String name)
    throws RemoteException;
}
