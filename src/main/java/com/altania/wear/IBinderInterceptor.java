/*
 * Binder interface with one call that maps a name to an IBinder. Stub registers itself under
 * DESCRIPTOR. asInterface returns null for a null binder, and otherwise returns whatever
 * queryLocalInterface finds, which is only an object living in the same process.
 */
package com.altania.wear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBinderInterceptor extends IInterface
{
  public static final String DESCRIPTOR = "com.altania.wear.IBinderInterceptor";

  public abstract IBinder getServiceBinder(String name)
    throws RemoteException;

  public static abstract class Stub extends Binder implements IBinderInterceptor
  {
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IBinderInterceptor asInterface(IBinder obj)
    {
      return obj == null ? null : (IBinderInterceptor) obj.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }
  }
}
