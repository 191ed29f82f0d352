/*
 * Server side of IThumbnail. The service extends this class and implements initialize,
 * getThumbnail and unInitialize. onTransact maps codes 1 to 3 onto those calls. For each it checks
 * the interface token, reads arguments in proxy order, and writes a no-exception marker plus any
 * result. asInterface hands back the local object within the process or wraps a remote binder in a
 * proxy.
 */
package com.fendavio.office.isviewservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IThumbnail$Stub extends Binder implements IThumbnail
{
    private static final String DESCRIPTOR = "com.fendavio.office.isviewservice.IThumbnail";
    static final int TRANSACTION_getThumbnail = 2;
    static final int TRANSACTION_initialize = 1;
    static final int TRANSACTION_unInitialize = 3;

    public IThumbnail$Stub()
    {
        // Registration lets queryLocalInterface in asInterface find this object within the same
        // process.
        attachInterface(this, "com.fendavio.office.isviewservice.IThumbnail");
    }

    public static IThumbnail asInterface(IBinder binder)
    {
        if (binder == null)
            return null;

        // A binder from this process returns the stub itself; any other binder is wrapped in a
        // proxy.
        IInterface localInterface = binder.queryLocalInterface("com.fendavio.office.isviewservice.IThumbnail");

        if ((localInterface != null) && ((localInterface instanceof IThumbnail)))
            return (IThumbnail)localInterface;

        return new IThumbnail$Stub$Proxy(binder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            default:
                return super.onTransact(code, data, reply, flags);
            // The binder interface-query code, answered with the descriptor string.
            case 1598968902:
                reply.writeString("com.fendavio.office.isviewservice.IThumbnail");
                return true;
            case 1:
                // Throws SecurityException if the token names a different interface.
                data.enforceInterface("com.fendavio.office.isviewservice.IThumbnail");
                boolean initialized = initialize();

                reply.writeNoException();
                // Encoded as an int so the proxy can read it with readInt.
                reply.writeInt(initialized ? 1 : 0);
                return true;
            case 2:
                data.enforceInterface("com.fendavio.office.isviewservice.IThumbnail");
                String thumbnail = getThumbnail(data.readString(), data.readString(), data.readInt());

                reply.writeNoException();
                reply.writeString(thumbnail);
                return true;
            // Code 3 leaves the switch and runs unInitialize below; all other codes returned
            // inside it.
            case 3:
        }

        data.enforceInterface("com.fendavio.office.isviewservice.IThumbnail");
        unInitialize();

        // Only the no-exception marker is written, since unInitialize returns nothing.
        reply.writeNoException();
        return true;
    }
}
