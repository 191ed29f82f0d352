/*
 * Carries the outcome of each queued document operation across a Binder boundary as a one-way
 * report from service to client. The client subclasses Stub; the service turns the client's binder
 * into a ResultCallback with asInterface. When both share a process, asInterface returns the
 * client object itself, so calls are direct. Otherwise the service calls a Proxy, which packs the
 * arguments into a Parcel and transacts. onTransact in the client's process then unpacks them and
 * calls the matching method. Proxy and onTransact must write and read every field in the same
 * order, or the values shift into the wrong parameters.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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

	/**
	 * The client's side: a client in the service's process is handed over as it is, another app's
	 * callback as a Proxy whose calls reach onTransact in that app.
	 */
	abstract class Stub extends Binder implements ResultCallback {
		/**
		 * Written as the interface token by every Proxy call and checked by enforceInterface in
		 * onTransact; it is also the key under which the constructor registers a local object for
		 * asInterface.
		 */
		private static final String DESCRIPTOR = "com.samsung.android.sdk.office.aidl.ResultCallback";
		/**
		 * The six codes run consecutively from FIRST_CALL_TRANSACTION; the range check in
		 * onTransact relies on onDocumentOpened being the lowest and onDocumentClosed the highest.
		 */
		static final int TRANSACTION_onDocumentOpened = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onPageExtracted = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onNewDocument = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onImageInserted = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onDocumentSaved = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onDocumentClosed = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub() {
			// Registering this object lets queryLocalInterface find it, so a caller in the same
			// process gets it back without a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		public static ResultCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ResultCallback) {
				return (ResultCallback) local;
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
			// A code outside the six goes to Binder's own handling before any data is read.
			if (code < TRANSACTION_onDocumentOpened || code > TRANSACTION_onDocumentClosed) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onDocumentOpened:
				onDocumentOpened(data.readInt());
				break;
			case TRANSACTION_onPageExtracted: {
				int result = data.readInt();
				int pageNumber = data.readInt();
				// A leading int flags whether a bitmap follows: 1 means bitmap data comes next, 0
				// means null and nothing more. This mirrors how Proxy.onPageExtracted writes it.
				Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
				// Java evaluates arguments left to right, so the reads take imageUri, hyperlinks,
				// sheetNumber and sheetPage in the order the proxy wrote them.
				onPageExtracted(result, pageNumber, bitmap, data.readString(), data.readArrayList(ResultCallback.class.getClassLoader()),
						data.readInt(), data.readInt());
				break;
			}
			case TRANSACTION_onNewDocument:
				onNewDocument(data.readInt());
				break;
			case TRANSACTION_onImageInserted:
				onImageInserted(data.readInt(), data.readInt());
				break;
			case TRANSACTION_onDocumentSaved:
				onDocumentSaved(data.readInt());
				break;
			// Because of the range check above, only TRANSACTION_onDocumentClosed reaches this
			// branch.
			default:
				onDocumentClosed(data.readInt());
				break;
			}
			// Marks the reply as exception-free; Proxy's reply.readException reads this mark.
			reply.writeNoException();
			return true;
		}

		/** The service's side of another app's callback: each result is sent through the client's binder. */
		private static class Proxy implements ResultCallback {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Writes the token, then each int in order; for example onImageInserted(0, 3) sends
			 * the token, 0, 3 under code FIRST_CALL_TRANSACTION + 3.
			 */
			private void send(int code, int... values) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				for (int value : values) {
					data.writeInt(value);
				}
				send(code, data);
			}

			/**
			 * With flags 0 the call waits for the client's reply, and readException rethrows any
			 * exception the client sent back. Both parcels are recycled here, so callers must not
			 * touch data after send.
			 */
			private void send(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onDocumentOpened(int result) throws RemoteException {
				send(TRANSACTION_onDocumentOpened, result);
			}

			@Override
			public void onPageExtracted(int result, int pageNumber, Bitmap bitmap, String imageUri, List hyperlinks, int sheetNumber, int sheetPage) throws RemoteException {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(result);
				data.writeInt(pageNumber);
				// The 1/0 marker tells onTransact whether to read a bitmap or take null.
				if (bitmap != null) {
					data.writeInt(1);
					bitmap.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				data.writeString(imageUri);
				data.writeList(hyperlinks);
				data.writeInt(sheetNumber);
				data.writeInt(sheetPage);
				send(TRANSACTION_onPageExtracted, data);
			}

			@Override
			public void onNewDocument(int result) throws RemoteException {
				send(TRANSACTION_onNewDocument, result);
			}

			@Override
			public void onImageInserted(int result, int pageNumber) throws RemoteException {
				send(TRANSACTION_onImageInserted, result, pageNumber);
			}

			@Override
			public void onDocumentSaved(int result) throws RemoteException {
				send(TRANSACTION_onDocumentSaved, result);
			}

			@Override
			public void onDocumentClosed(int result) throws RemoteException {
				send(TRANSACTION_onDocumentClosed, result);
			}
		}
	}
}
