/*
 * Binder interface for sending a watch-face file, given by a name and a Uri, and for registering
 * and removing result callbacks. Stub.onTransact unmarshals incoming calls by code: 1 transfers
 * the file, 2 registers a callback and 3 unregisters one. Each of these writes a no-exception
 * reply. Callers must marshal the arguments in the order that each case reads them.
 */
package com.altania.wear;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract interface IWatchFaceFileTransfer extends IInterface
{
  public static final String DESCRIPTOR = "com.altania.wear.IWatchFaceFileTransfer";

  public abstract void registerListener(IWatchFaceResultAIDLCallback callback)
    throws RemoteException;

  public abstract void transferWatchFaceFile(String fileName, Uri uri)
    throws RemoteException;

  public abstract void unregisterListener(IWatchFaceResultAIDLCallback callback)
    throws RemoteException;

  static abstract class ParcelHelper
  {
    /**
     * A leading int of 0 marks a null object; any other value means the creator reads the object
     * that follows.
     */
    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator)
    {
      if (parcel.readInt() == 0)
        return null;
      return creator.createFromParcel(parcel);
    }

    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator)
    {
      return readNullableParcelable(parcel, creator);
    }
  }

  static abstract class Stub extends Binder
    implements IWatchFaceFileTransfer
  {
    public Stub()
    {
      attachInterface(this, "com.altania.wear.IWatchFaceFileTransfer");
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // 1 to 16777215 is the Binder range for user call codes. Only those calls carry an interface
      // token, so system codes such as the interface query skip the check.
      if ((code >= 1) && (code <= 16777215))
        data.enforceInterface("com.altania.wear.IWatchFaceFileTransfer");
      switch (code)
      {
      default:
        // Codes other than the ones listed are handed to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
      // interface transaction: reply with the descriptor
      case 1598968902:
        reply.writeString("com.altania.wear.IWatchFaceFileTransfer");
        return true;
      case 1:
        // The Uri is read null-aware, so a sender that wrote 0 in its place delivers null here.
        transferWatchFaceFile(data.readString(), (Uri)IWatchFaceFileTransfer.ParcelHelper.readParcelable(data, Uri.CREATOR));
        reply.writeNoException();
        return true;
      case 2:
        // asInterface gives the caller's own object when it is in this process and a Proxy
        // otherwise.
        registerListener(IWatchFaceResultAIDLCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      // Case 3 has no body: it leaves the switch and reaches the unregister call below, which only
      // code 3 can reach.
      case 3:
      }
      unregisterListener(IWatchFaceResultAIDLCallback.Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    }
  }
}
