package com.fendavio.office.isviewservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface a client of the document service registers: it is told the hyperlinks of the
 * pages rendered, as lists of HyperLinkInfo under "com.lordedor.office.hyperlink.info".
 */
public interface IServiceCallback extends IInterface {

	void onHyperLink(Map hyperlinks) throws RemoteException;

	/** The client's side; a client in the service's process is handed over as it is. */
	abstract class Stub extends Binder implements IServiceCallback {
		private static final String DESCRIPTOR = "com.fendavio.office.isviewservice.IServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IServiceCallback asInterface(IBinder binder) {
			return binder == null ? null : (IServiceCallback) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
