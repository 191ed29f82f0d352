/*
 * Carries hyperlink maps from the service back to a client. The client implements Stub and passes
 * its binder through registerCallback. The service then calls onHyperLink, either directly when
 * both run in one process or through a Proxy when they do not. There is one call, coded
 * FIRST_CALL_TRANSACTION. Its map is written with writeMap and rebuilt with readHashMap.
 */
package com.fendavio.office.isviewservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface a client of the document service registers: it is told the hyperlinks of the
 * pages rendered, as lists of HyperLinkInfo under "com.lordedor.office.hyperlink.info".
 */
public interface IServiceCallback extends IInterface {

	void onHyperLink(Map hyperlinks) throws RemoteException;

	/**
	 * The client's side: a client in the service's process is handed over as it is, another app's
	 * callback as a Proxy whose calls reach onTransact in that app.
	 */
	abstract class Stub extends Binder implements IServiceCallback {
		/**
		 * Must match on both sides: the Proxy writes it as the token, and onTransact checks it.
		 */
		private static final String DESCRIPTOR = "com.fendavio.office.isviewservice.IServiceCallback";
		static final int TRANSACTION_onHyperLink = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IServiceCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IServiceCallback) {
				return (IServiceCallback) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Any code other than the one call goes to Binder's default handling.
			if (code != TRANSACTION_onHyperLink) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			// The map is rebuilt with this interface's class loader, so its values must be of
			// classes that loader can find.
			onHyperLink(data.readHashMap(IServiceCallback.class.getClassLoader()));
			reply.writeNoException();
			return true;
		}

		/** The service's side of another app's callback: the call is sent through the client's binder. */
		private static class Proxy implements IServiceCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onHyperLink(Map hyperlinks) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeMap(hyperlinks);
					// Flags 0 make the service's thread wait until the client's onHyperLink has
					// returned.
					mRemote.transact(TRANSACTION_onHyperLink, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
