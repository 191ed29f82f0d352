/*
 * Binder interface to a remote document service. A client passes the bound IBinder to
 * Stub.asInterface and gets the Stub itself in the same process, or a Proxy elsewhere. Each Proxy
 * method writes the interface token and its arguments into a Parcel, transacts with the method's
 * code, and reads back an exception marker and any result. On the service side, Stub.onTransact
 * reads the same fields in the same order and calls the implementing method.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the Office SDK's document service (a bind with "version" soffice2.1): each
 * document operation is queued and its result goes to the registered ResultCallback.
 */
public interface IOfficeService extends IInterface {

	void setResultCallback(ResultCallback callback) throws RemoteException;

	void openDocument(String sourcePath, int width, int height, float ratio, String password, long maxFileSize) throws RemoteException;

	void newDocument(int bitmapWidth, int bitmapHeight, int pageCount) throws RemoteException;

	void extractPage(int pageNumber, int bitmapWidth, int bitmapHeight, String imgPath, int bgColor, int imgType, boolean interactive) throws RemoteException;

	void insertImage(int pageNumber, Bitmap bitmap, String imgPath) throws RemoteException;

	void saveDocument(String path) throws RemoteException;

	void closeDocument() throws RemoteException;

	boolean cancel() throws RemoteException;

	int getTotalPageNum() throws RemoteException;

	int getSheetCount() throws RemoteException;

	String getSheetName(int sheetIndex) throws RemoteException;

	String getSlideNoteString(int slideIndex) throws RemoteException;

	/**
	 * The service's side: a client in the service's process gets it as it is, another app's client
	 * a Proxy whose calls reach onTransact.
	 */
	abstract class Stub extends Binder implements IOfficeService {
		/**
		 * Written before every call's arguments and checked by enforceInterface, so both sides
		 * must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.samsung.android.sdk.office.aidl.IOfficeService";
		/**
		 * Stub and Proxy share these codes, numbered in declaration order, so both sides must
		 * agree on each method's place; inserting a method shifts every later code.
		 */
		static final int TRANSACTION_setResultCallback = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_openDocument = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_newDocument = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_extractPage = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_insertImage = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_saveDocument = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_closeDocument = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getTotalPageNum = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getSheetCount = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_getSheetName = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getSlideNoteString = IBinder.FIRST_CALL_TRANSACTION + 11;

		public Stub() {
			// attachInterface makes queryLocalInterface return this object in its own process,
			// which lets asInterface skip the Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		public static IOfficeService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// In the service's own process this finds the Stub, and calls go straight to it with
			// no parceling; across processes it is null and a Proxy wraps the binder.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IOfficeService) {
				return (IOfficeService) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION asks for the descriptor, so a caller can check which interface
			// the binder speaks.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this interface's range go to Binder's own handling.
			if (code < TRANSACTION_setResultCallback || code > TRANSACTION_getSlideNoteString) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException for a parcel whose token is not DESCRIPTOR, before any
			// argument is read.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_setResultCallback:
				setResultCallback(ResultCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_openDocument:
				// Java evaluates arguments left to right, so the nested reads take path, width,
				// height, ratio, password and maxFileSize in the order Proxy.openDocument writes
				// them.
				openDocument(data.readString(), data.readInt(), data.readInt(), data.readFloat(), data.readString(), data.readLong());
				break;
			case TRANSACTION_newDocument:
				newDocument(data.readInt(), data.readInt(), data.readInt());
				break;
			case TRANSACTION_extractPage:
				// The boolean travels as an int: any nonzero value is true, matching the 1 or 0
				// that Proxy sends.
				extractPage(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readInt() != 0);
				break;
			case TRANSACTION_insertImage: {
				int pageNumber = data.readInt();
				// A leading int says whether bitmap bytes follow: 0 gives null with nothing read,
				// so imgPath comes next either way.
				Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
				insertImage(pageNumber, bitmap, data.readString());
				break;
			}
			case TRANSACTION_saveDocument:
				saveDocument(data.readString());
				break;
			case TRANSACTION_closeDocument:
				closeDocument();
				break;
			// Methods with a result write the no-exception marker, then the result, and return at
			// once; void methods break out to the shared reply below.
			case TRANSACTION_cancel: {
				boolean result = cancel();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getTotalPageNum: {
				int result = getTotalPageNum();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getSheetCount: {
				int result = getSheetCount();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getSheetName: {
				String result = getSheetName(data.readInt());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			// The range check above leaves only getSlideNoteString's code to reach default.
			default: {
				String result = getSlideNoteString(data.readInt());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			}
			// Void calls still write the marker, because Proxy.call always reads one with
			// readException.
			reply.writeNoException();
			return true;
		}

		/** Another app's side: each call is written to a parcel and sent through the service's binder. */
		private static class Proxy implements IOfficeService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/** Sends the call and answers its reply, past the exception that the service may have written. */
			private Parcel call(int code, Parcel data) throws RemoteException {
				// call recycles data whether or not transact throws; the reply goes to the caller,
				// which recycles it: void methods at once, readInt and readString after reading.
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 makes the call two-way, so transact blocks until the service has
					// replied.
					mRemote.transact(code, data, reply, 0);
					// Rethrows an exception the service wrote into the reply, so the caller sees
					// it as if thrown here; any result follows the marker.
					reply.readException();
					return reply;
				} finally {
					data.recycle();
				}
			}

			private static Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private static int readInt(Parcel reply) {
				int result = reply.readInt();
				// The reply is recycled right after its one value is read, so it must not be used
				// again.
				reply.recycle();
				return result;
			}

			private static String readString(Parcel reply) {
				String result = reply.readString();
				reply.recycle();
				return result;
			}

			@Override
			public void setResultCallback(ResultCallback callback) throws RemoteException {
				Parcel data = start();
				// The callback crosses as its binder; Stub rebuilds an interface from it with
				// ResultCallback.Stub.asInterface.
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				call(TRANSACTION_setResultCallback, data).recycle();
			}

			@Override
			public void openDocument(String sourcePath, int width, int height, float ratio, String password, long maxFileSize) throws RemoteException {
				Parcel data = start();
				data.writeString(sourcePath);
				data.writeInt(width);
				data.writeInt(height);
				data.writeFloat(ratio);
				data.writeString(password);
				data.writeLong(maxFileSize);
				call(TRANSACTION_openDocument, data).recycle();
			}

			@Override
			public void newDocument(int bitmapWidth, int bitmapHeight, int pageCount) throws RemoteException {
				Parcel data = start();
				data.writeInt(bitmapWidth);
				data.writeInt(bitmapHeight);
				data.writeInt(pageCount);
				call(TRANSACTION_newDocument, data).recycle();
			}

			@Override
			public void extractPage(int pageNumber, int bitmapWidth, int bitmapHeight, String imgPath, int bgColor, int imgType, boolean interactive) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNumber);
				data.writeInt(bitmapWidth);
				data.writeInt(bitmapHeight);
				data.writeString(imgPath);
				data.writeInt(bgColor);
				data.writeInt(imgType);
				data.writeInt(interactive ? 1 : 0);
				call(TRANSACTION_extractPage, data).recycle();
			}

			@Override
			public void insertImage(int pageNumber, Bitmap bitmap, String imgPath) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNumber);
				// The flag tells Stub whether bitmap bytes follow; writeToParcel puts the pixels
				// in the parcel, so a bitmap too large for one binder transaction makes transact
				// fail.
				if (bitmap != null) {
					data.writeInt(1);
					bitmap.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				data.writeString(imgPath);
				call(TRANSACTION_insertImage, data).recycle();
			}

			@Override
			public void saveDocument(String path) throws RemoteException {
				Parcel data = start();
				data.writeString(path);
				call(TRANSACTION_saveDocument, data).recycle();
			}

			@Override
			public void closeDocument() throws RemoteException {
				// Only the interface token is sent.
				call(TRANSACTION_closeDocument, start()).recycle();
			}

			@Override
			public boolean cancel() throws RemoteException {
				// The answer arrives as an int, and nonzero means true.
				return readInt(call(TRANSACTION_cancel, start())) != 0;
			}

			@Override
			public int getTotalPageNum() throws RemoteException {
				return readInt(call(TRANSACTION_getTotalPageNum, start()));
			}

			@Override
			public int getSheetCount() throws RemoteException {
				return readInt(call(TRANSACTION_getSheetCount, start()));
			}

			@Override
			public String getSheetName(int sheetIndex) throws RemoteException {
				Parcel data = start();
				data.writeInt(sheetIndex);
				return readString(call(TRANSACTION_getSheetName, data));
			}

			@Override
			public String getSlideNoteString(int slideIndex) throws RemoteException {
				Parcel data = start();
				data.writeInt(slideIndex);
				return readString(call(TRANSACTION_getSlideNoteString, data));
			}
		}
	}
}
