package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface through which the Office SDK's client hears how each queued document
 * operation ended (0 for success, a negative error code otherwise).
 */
public interface ResultCallback extends IInterface {

	void onDocumentOpened(int result) throws RemoteException;

	void onPageExtracted(int result, int pageNumber, Bitmap bitmap, String imageUri, List hyperlinks, int sheetNumber, int sheetPage) throws RemoteException;

	void onNewDocument(int result) throws RemoteException;

	void onImageInserted(int result, int pageNumber) throws RemoteException;

	void onDocumentSaved(int result) throws RemoteException;

	void onDocumentClosed(int result) throws RemoteException;

	/** The client's side; a client in the service's process is handed over as it is. */
	abstract class Stub extends Binder implements ResultCallback {
		private static final String DESCRIPTOR = "com.samsung.android.sdk.office.aidl.ResultCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ResultCallback asInterface(IBinder binder) {
			return binder == null ? null : (ResultCallback) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
