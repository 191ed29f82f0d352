/*
 * Binder contract: initialize reports a boolean, getThumbnail maps source, target and size to a
 * string, and unInitialize takes and returns nothing.
 */
package com.fendavio.office.isviewservice;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IThumbnail extends IInterface
{
    public abstract boolean initialize()
            throws RemoteException;

    public abstract String getThumbnail(String source, String target, int size)
            throws RemoteException;

    public abstract void unInitialize()
            throws RemoteException;
}
