/*
 * Server side of IEncryptInterface. A service subclasses this class and implements EnCrypt and
 * DeCrypt. onTransact reads each incoming Parcel in the order the proxy wrote it, calls the
 * method, and writes a no-exception marker followed by the result. asInterface gives callers
 * either the local object or a proxy over a remote binder.
 */
package com.fendavio.office.isviewservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IEncryptInterface$Stub extends Binder implements IEncryptInterface
{
    private static final String DESCRIPTOR = "com.fendavio.office.isviewservice.IEncryptInterface";
    static final int TRANSACTION_DeCrypt = 2;
    static final int TRANSACTION_EnCrypt = 1;

    public IEncryptInterface$Stub()
    {
        // Registers this object under the descriptor, so queryLocalInterface within the same
        // process returns it directly.
        attachInterface(this, "com.fendavio.office.isviewservice.IEncryptInterface");
    }

    public static IEncryptInterface asInterface(IBinder binder)
    {
        if (binder == null)
            return null;

        // When the binder is a local stub, it is returned as is and calls skip marshalling;
        // otherwise they go through a proxy.
        IInterface localInterface = binder.queryLocalInterface("com.fendavio.office.isviewservice.IEncryptInterface");

        if ((localInterface != null) && ((localInterface instanceof IEncryptInterface)))
            return (IEncryptInterface)localInterface;

        return new IEncryptInterface$Stub$Proxy(binder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        Bitmap bitmap;
        switch (code)
        {
            default:
                return super.onTransact(code, data, reply, flags);
            // The binder interface-query code, answered with the descriptor string.
            case 1598968902:
                reply.writeString("com.fendavio.office.isviewservice.IEncryptInterface");
                return true;
            case 1:
                // Throws SecurityException if the caller's token names a different interface.
                data.enforceInterface("com.fendavio.office.isviewservice.IEncryptInterface");

                // Reads the proxy's presence flag; 0 passes a null bitmap on to EnCrypt.
                if (data.readInt() != 0)
                {
                    bitmap = Bitmap.CREATOR.createFromParcel(data);
                }
                else {
                    bitmap = null;
                }
                String value = data.readString();
                String result = EnCrypt(bitmap, value);

                reply.writeNoException();
                reply.writeString(result);
                return true;
            // Code 2 leaves the switch and reaches the DeCrypt handling below; every other code
            // has already returned.
            case 2:
        }

        data.enforceInterface("com.fendavio.office.isviewservice.IEncryptInterface");
        // Java evaluates arguments left to right, so the string, width and height are read in the
        // order the proxy wrote them.
        Bitmap decrypted = DeCrypt(data.readString(), data
                .readInt(), data.readInt());

        reply.writeNoException();
        if (decrypted != null)
        {
            reply.writeInt(1);
            // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the bitmap as written as a return
            // value.
            decrypted.writeToParcel(reply, 1);
        }
        else
        {
            reply.writeInt(0);
        }

        return true;
    }
}
