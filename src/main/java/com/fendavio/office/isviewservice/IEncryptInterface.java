/*
 * Binder contract: EnCrypt maps a bitmap and string to a string, and DeCrypt maps a string, width
 * and height to a bitmap.
 */
package com.fendavio.office.isviewservice;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IEncryptInterface extends IInterface
{
  public abstract String EnCrypt(Bitmap bitmap, String value) throws RemoteException;

  public abstract Bitmap DeCrypt(String value, int width, int height) throws RemoteException;
}
