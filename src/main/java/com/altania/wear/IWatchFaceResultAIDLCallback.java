/*
 * Defines a callback through which another process reports watch-face file transfer progress, file
 * responses, generic results and upgrade failures over Binder. Stub runs on the receiving side and
 * turns each incoming transaction code into a call on the abstract methods. Proxy runs on the
 * calling side and packs each method's arguments into a Parcel, sending it with the matching code.
 * asInterface picks between the local object and a Proxy, so callers only ever see the interface.
 * The codes 1 to 4 and the argument order in each Parcel must agree on both sides.
 */
package com.altania.wear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IWatchFaceResultAIDLCallback extends IInterface
{
  public static final String DESCRIPTOR = "com.altania.wear.IWatchFaceResultAIDLCallback";

  public abstract void onFileRespond(int errorCode)
    throws RemoteException;

  public abstract void onFileTransferState(int fileState)
    throws RemoteException;

  public abstract void onResult(int callbackType, String result)
    throws RemoteException;

  public abstract void onUpgradeFailed(int errorCode, String errorMessage)
    throws RemoteException;

  static abstract class Stub extends Binder
    implements IWatchFaceResultAIDLCallback
  {
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Codes in the user call range must start with the interface token that Proxy writes.
      // enforceInterface consumes that token and fails on a mismatch, so the argument reads below
      // begin at the first written value.
      if ((code >= 1) && (code <= 16777215))
        data.enforceInterface(DESCRIPTOR);
      // Each case reads its arguments in the same order and type as the matching Proxy method
      // writes them.
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // interface transaction: reply with the descriptor
      case 1598968902:
        reply.writeString(DESCRIPTOR);
        return true;
      case 1:
        onFileTransferState(data.readInt());
        break;
      case 2:
        onUpgradeFailed(data.readInt(), data.readString());
        break;
      case 3:
        onFileRespond(data.readInt());
        break;
      case 4:
        onResult(data.readInt(), data.readString());
        break;
      }
      // Writes an empty exception header after a successful dispatch, which the Proxy's
      // readException then consumes.
      reply.writeNoException();
      return true;
    }

    /**
     * When the binder belongs to this process, the local object is returned directly and no
     * parceling happens; otherwise the binder is wrapped in a Proxy. A null binder gives null.
     */
    public static IWatchFaceResultAIDLCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("com.altania.wear.IWatchFaceResultAIDLCallback");
      if ((iin != null) && ((iin instanceof IWatchFaceResultAIDLCallback)))
        return (IWatchFaceResultAIDLCallback)iin;
      return new Proxy(obj);
    }

    public static class Proxy
      implements IWatchFaceResultAIDLCallback
    {
      public IBinder mRemote;

      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      @Override
      public void onFileRespond(int errorCode)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.altania.wear.IWatchFaceResultAIDLCallback");
          _data.writeInt(errorCode);
          // Flags 0 makes the call synchronous, so this blocks until the Stub replies.
          // readException rethrows any exception the remote side reported.
          this.mRemote.transact(3, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          // Both parcels go back to the pool even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onFileTransferState(int fileState)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.altania.wear.IWatchFaceResultAIDLCallback");
          _data.writeInt(fileState);
          this.mRemote.transact(1, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onResult(int callbackType, String result)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.altania.wear.IWatchFaceResultAIDLCallback");
          _data.writeInt(callbackType);
          _data.writeString(result);
          this.mRemote.transact(4, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onUpgradeFailed(int errorCode, String errorMessage)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.altania.wear.IWatchFaceResultAIDLCallback");
          _data.writeInt(errorCode);
          _data.writeString(errorMessage);
          // Code 2 is the one the Stub dispatches to onUpgradeFailed, so changing it on one side
          // alone would send calls to the wrong method.
          this.mRemote.transact(2, _data, _reply, 0);
          _reply.readException();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
