/*
 * Client side of the IEncryptInterface binder protocol. Each call writes the interface token and
 * its arguments into a Parcel and sends it on the remote binder under the method's transaction
 * code. It then rethrows any exception the other side reported and reads the result. The write
 * order must match the reads in IEncryptInterface$Stub.onTransact exactly.
 */
package com.fendavio.office.isviewservice;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IEncryptInterface$Stub$Proxy implements IEncryptInterface
{
  public String getInterfaceDescriptor()
  {
    return "com.fendavio.office.isviewservice.IEncryptInterface";
  }

  private IBinder mRemote;

  IEncryptInterface$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }

  public IBinder asBinder()
  {
    return this.mRemote;
  }

  public String EnCrypt(Bitmap bitmap, String value)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.fendavio.office.isviewservice.IEncryptInterface");
      // A leading int, 1 or 0, marks whether a bitmap follows, which lets null cross the boundary.
      if (bitmap != null)
      {
        data.writeInt(1);
        bitmap.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      data.writeString(value);
      // Code 1 selects EnCrypt on the stub; flag 0 makes this a blocking call that waits for the
      // reply.
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      // Both parcels are recycled even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }

  public Bitmap DeCrypt(String value, int width, int height)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.fendavio.office.isviewservice.IEncryptInterface");
      data.writeString(value);
      data.writeInt(width);
      data.writeInt(height);
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      // Mirrors the stub's presence flag: 0 means the remote method returned null.
      if (reply.readInt() != 0)
      {
        Bitmap bitmap = Bitmap.CREATOR.createFromParcel(reply);
        return bitmap;
      }
      return null;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
