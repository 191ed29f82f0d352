/*
 * Client side of the IThumbnail binder protocol. Each of the three calls writes the interface
 * token and its arguments and transacts with code 1, 2 or 3 to match IThumbnail$Stub. It then
 * rethrows any remote exception through readException and reads the reply. Parcels are recycled in
 * finally blocks.
 */
package com.fendavio.office.isviewservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IThumbnail$Stub$Proxy implements IThumbnail
{
  public String getInterfaceDescriptor()
  {
    return "com.fendavio.office.isviewservice.IThumbnail";
  }

  private IBinder mRemote;

  IThumbnail$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }

  public IBinder asBinder()
  {
    return this.mRemote;
  }

  public boolean initialize()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.fendavio.office.isviewservice.IThumbnail");
      // Code 1 selects initialize; flag 0 waits for the reply.
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      int result = reply.readInt();
      // The stub sends the boolean as int 1 or 0; any nonzero value counts as true.
      if (result != 0)
        return true;
      return false;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public String getThumbnail(String source, String target, int size)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.fendavio.office.isviewservice.IThumbnail");
      data.writeString(source);
      data.writeString(target);
      data.writeInt(size);
      // The source, target and size order must match the stub's three reads.
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void unInitialize()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.fendavio.office.isviewservice.IThumbnail");
      this.mRemote.transact(3, data, reply, 0);
      // Nothing follows the exception check, since the stub writes no result for this call.
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
