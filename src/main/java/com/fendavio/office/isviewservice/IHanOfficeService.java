/*
 * Declares the document service's calls and carries their Binder plumbing. Stub.asInterface turns
 * a binder into either the service object in the same process or a Proxy. The Proxy writes the
 * interface token, then each argument in declaration order, and sends it under that call's
 * transaction code. Stub.onTransact checks the token, reads the arguments back in the same order,
 * calls the implementation and writes an exception header before the result. Both sides must agree
 * on the codes and the argument order, or a call decodes the wrong values.
 */
package com.fendavio.office.isviewservice;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the 1.x document service (a bind with no "version" extra): open a
 * spreadsheet or presentation, and render its pages to bitmaps or image files.
 */
public interface IHanOfficeService extends IInterface {

	/**
	 * Sent with no arguments; the boolean comes back as an int, 1 for true and 0 for false.
	 */
	boolean initialize() throws RemoteException;

	/**
	 * The flag crosses as an int, and onTransact reads any nonzero value as true.
	 */
	boolean initializeE(boolean enable) throws RemoteException;

	void unInitialize() throws RemoteException;

	/**
	 * Both objects cross as binders. Either may be null: it is written as a null binder, and
	 * asInterface turns that back into null on the service's side.
	 */
	void registerCallback(IServiceCallback callback, IEncryptInterface encryptInterface) throws RemoteException;

	void unregisterCallback() throws RemoteException;

	/**
	 * Arguments are written in the order fileName, ratio, fileType, docType. The int result is
	 * passed back exactly as the implementation returned it.
	 */
	int openDocument(String fileName, float ratio, int fileType, int docType) throws RemoteException;

	/**
	 * Same order as openDocument, with the password string appended last.
	 */
	int openEncryptDocument(String fileName, float ratio, int fileType, int docType, String password) throws RemoteException;

	boolean newDocument(int docType, int opt) throws RemoteException;

	boolean saveDocument(String fileName) throws RemoteException;

	void closeDocument() throws RemoteException;

	int cancel() throws RemoteException;

	int getTotalPageNum() throws RemoteException;

	int getSheetCount() throws RemoteException;

	String getSheetName(int sheetIndex) throws RemoteException;

	int getSheetNumOfPage(int pageNum) throws RemoteException;

	int getSheetPageOfPage(int pageNum) throws RemoteException;

	String getSlideNoteString(int slideIndex) throws RemoteException;

	/**
	 * The map crosses with writeMap and is rebuilt with readHashMap using this interface's class
	 * loader, so its keys and values must be types a Parcel can write.
	 */
	Map getHyperLinkInfo(int pageNum) throws RemoteException;

	/**
	 * rtBoundary may be null: a 0 flag is written instead of the rectangle, and onTransact passes
	 * null on.
	 */
	int insertHyperLinkInfo(int pageNum, int type, int pos, String strUrl, Rect rtBoundary) throws RemoteException;

	/**
	 * A null bitmap crosses as a 0 flag with no body; otherwise a 1 flag is followed by the bitmap
	 * itself.
	 */
	Bitmap getPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum) throws RemoteException;

	/**
	 * Width, height, page number and fileName are the leading arguments shared by all four path
	 * calls, written by Proxy.page. The path comes back as a string, and a null result crosses as
	 * null.
	 */
	String getPathPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) throws RemoteException;

	String getPathPageBitmapIncOleLink(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) throws RemoteException;

	/**
	 * backgroundColor is written after the four shared arguments, where onTransact reads it.
	 */
	String getPathPageBitmapWithColor(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor) throws RemoteException;

	/**
	 * backgroundColor and then imageType follow the four shared arguments, in that order on both
	 * sides.
	 */
	String getPathPageBitmapImgType(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor, int imageType) throws RemoteException;

	/**
	 * bitmap may be null, in which case only a 0 flag is written for it.
	 */
	int insertImage(int pageNum, String strImgSrcPath, Bitmap bitmap) throws RemoteException;

	int insertPageAfter(int pageNum) throws RemoteException;

	/**
	 * The service's side: a client in the service's process gets it as it is, another app's client
	 * a Proxy whose calls reach onTransact.
	 */
	abstract class Stub extends Binder implements IHanOfficeService {
		/**
		 * Written as the token of every Proxy request, checked by enforceInterface, and looked up
		 * by queryLocalInterface, so both processes must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.fendavio.office.isviewservice.IHanOfficeService";
		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION. The range check in
		 * onTransact takes initialize as the lowest and insertPageAfter as the highest. A new call
		 * therefore needs the next code after insertPageAfter, and that bound must move with it.
		 */
		static final int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_initializeE = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unInitialize = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_openDocument = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_openEncryptDocument = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_newDocument = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_saveDocument = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_closeDocument = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getTotalPageNum = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getSheetCount = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_getSheetName = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_getSheetNumOfPage = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_getSheetPageOfPage = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_getSlideNoteString = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_getHyperLinkInfo = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_insertHyperLinkInfo = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_getPageBitmap = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_getPathPageBitmap = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_getPathPageBitmapIncOleLink = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_getPathPageBitmapWithColor = IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_getPathPageBitmapImgType = IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_insertImage = IBinder.FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_insertPageAfter = IBinder.FIRST_CALL_TRANSACTION + 25;

		public Stub() {
			// Registering this object under DESCRIPTOR is what lets asInterface in the same
			// process find it and skip the Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder whose local interface is this type is returned as it
		 * is, so calls are direct Java calls. Any other binder is wrapped in a new Proxy on every
		 * call.
		 */
		public static IHanOfficeService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IHanOfficeService) {
				return (IHanOfficeService) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The interface query carries no token, so it is answered before enforceInterface
			// would reject it.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the declared range go to Binder's default handling instead of the
			// switch.
			if (code < TRANSACTION_initialize || code > TRANSACTION_insertPageAfter) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException when the request's token is not DESCRIPTOR, so a parcel
			// built for another interface is refused before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			// Each case reads arguments in the exact order the matching Proxy method wrote them.
			switch (code) {
			case TRANSACTION_initialize: {
				boolean result = initialize();
				// The exception header must come before the result, because the Proxy's
				// readException consumes it first. If the implementation throws, these writes are
				// skipped.
				reply.writeNoException();
				// true goes back as 1 and false as 0; the Proxy treats any nonzero value as true.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_initializeE: {
				boolean result = initializeE(data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_unInitialize:
				unInitialize();
				reply.writeNoException();
				return true;
			case TRANSACTION_registerCallback:
				// The two binders are read in the order the Proxy wrote them, callback first; a
				// null binder becomes a null argument.
				registerCallback(IServiceCallback.Stub.asInterface(data.readStrongBinder()),
						IEncryptInterface$Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterCallback:
				unregisterCallback();
				reply.writeNoException();
				return true;
			case TRANSACTION_openDocument: {
				// Java evaluates call arguments left to right, so these inline reads take the
				// string, float and two ints in the order they were written.
				int result = openDocument(data.readString(), data.readFloat(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_openEncryptDocument: {
				int result = openEncryptDocument(data.readString(), data.readFloat(), data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_newDocument: {
				boolean result = newDocument(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_saveDocument: {
				boolean result = saveDocument(data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_closeDocument:
				closeDocument();
				reply.writeNoException();
				return true;
			case TRANSACTION_cancel: {
				int result = cancel();
				reply.writeNoException();
				reply.writeInt(result);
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
			case TRANSACTION_getSheetNumOfPage: {
				int result = getSheetNumOfPage(data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getSheetPageOfPage: {
				int result = getSheetPageOfPage(data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getSlideNoteString: {
				String result = getSlideNoteString(data.readInt());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getHyperLinkInfo: {
				Map result = getHyperLinkInfo(data.readInt());
				reply.writeNoException();
				reply.writeMap(result);
				return true;
			}
			case TRANSACTION_insertHyperLinkInfo: {
				int pageNum = data.readInt();
				int type = data.readInt();
				int pos = data.readInt();
				String strUrl = data.readString();
				// A 0 flag means no rectangle. A nonzero flag is followed by the Rect's fields,
				// which its CREATOR reads.
				Rect rtBoundary = data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null;
				int result = insertHyperLinkInfo(pageNum, type, pos, strUrl, rtBoundary);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_getPageBitmap: {
				Bitmap result = getPageBitmap(data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				// A null bitmap becomes a 0 flag and no body, matching the check in
				// Proxy.getPageBitmap.
				if (result != null) {
					reply.writeInt(1);
					// Flags the bitmap as a return value when writing it, as generated AIDL stubs
					// do.
					result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_getPathPageBitmap: {
				String result = getPathPageBitmap(data.readInt(), data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getPathPageBitmapIncOleLink: {
				String result = getPathPageBitmapIncOleLink(data.readInt(), data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getPathPageBitmapWithColor: {
				String result = getPathPageBitmapWithColor(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_getPathPageBitmapImgType: {
				String result = getPathPageBitmapImgType(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_insertImage: {
				int pageNum = data.readInt();
				String strImgSrcPath = data.readString();
				// Same flag convention as the rectangle above: 0 gives a null bitmap.
				Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
				int result = insertImage(pageNum, strImgSrcPath, bitmap);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			// Only insertPageAfter's code can get here: the range check let through declared codes
			// only, and every other declared code has its own case. A new transaction needs its
			// own case, not this default.
			default: {
				int result = insertPageAfter(data.readInt());
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			}
		}

		/** Another app's side: each call is written to a parcel and sent through the service's binder. */
		private static class Proxy implements IHanOfficeService {
			/**
			 * The service's binder. Every call is a blocking transact on it.
			 */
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
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make a two-way call, so the calling thread waits until the service's
					// onTransact has returned.
					mRemote.transact(code, data, reply, 0);
					// Rethrows an exception the service recorded in the reply header, in which
					// case no reply is returned to the caller.
					reply.readException();
					return reply;
				} finally {
					// The request parcel is recycled whether transact succeeds or throws. The
					// reply belongs to the caller, which must recycle it after reading.
					data.recycle();
				}
			}

			/**
			 * Every request starts with the token that onTransact's enforceInterface checks, so
			 * callers only append their arguments.
			 */
			private static Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Reads the single int result and recycles the reply, so the reply must not be touched
			 * afterwards.
			 */
			private static int readInt(Parcel reply) {
				int result = reply.readInt();
				reply.recycle();
				return result;
			}

			private static String readString(Parcel reply) {
				String result = reply.readString();
				reply.recycle();
				return result;
			}

			@Override
			public boolean initialize() throws RemoteException {
				// No arguments follow the token, and a nonzero reply means true.
				return readInt(call(TRANSACTION_initialize, start())) != 0;
			}

			@Override
			public boolean initializeE(boolean enable) throws RemoteException {
				Parcel data = start();
				data.writeInt(enable ? 1 : 0);
				return readInt(call(TRANSACTION_initializeE, data)) != 0;
			}

			@Override
			public void unInitialize() throws RemoteException {
				// Even a void call waits for the reply, so an exception thrown in the service is
				// rethrown here. The empty reply is then recycled.
				call(TRANSACTION_unInitialize, start()).recycle();
			}

			@Override
			public void registerCallback(IServiceCallback callback, IEncryptInterface encryptInterface) throws RemoteException {
				Parcel data = start();
				// A null callback is written as a null binder rather than skipped, which keeps the
				// encryption binder in the second position onTransact expects.
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				data.writeStrongBinder(encryptInterface != null ? encryptInterface.asBinder() : null);
				call(TRANSACTION_registerCallback, data).recycle();
			}

			@Override
			public void unregisterCallback() throws RemoteException {
				call(TRANSACTION_unregisterCallback, start()).recycle();
			}

			@Override
			public int openDocument(String fileName, float ratio, int fileType, int docType) throws RemoteException {
				Parcel data = start();
				// Written in the order onTransact reads them: string, float, int, int.
				data.writeString(fileName);
				data.writeFloat(ratio);
				data.writeInt(fileType);
				data.writeInt(docType);
				return readInt(call(TRANSACTION_openDocument, data));
			}

			@Override
			public int openEncryptDocument(String fileName, float ratio, int fileType, int docType, String password) throws RemoteException {
				Parcel data = start();
				data.writeString(fileName);
				data.writeFloat(ratio);
				data.writeInt(fileType);
				data.writeInt(docType);
				// The password goes last, after docType, to match onTransact's read order.
				data.writeString(password);
				return readInt(call(TRANSACTION_openEncryptDocument, data));
			}

			@Override
			public boolean newDocument(int docType, int opt) throws RemoteException {
				Parcel data = start();
				data.writeInt(docType);
				data.writeInt(opt);
				return readInt(call(TRANSACTION_newDocument, data)) != 0;
			}

			@Override
			public boolean saveDocument(String fileName) throws RemoteException {
				Parcel data = start();
				data.writeString(fileName);
				return readInt(call(TRANSACTION_saveDocument, data)) != 0;
			}

			@Override
			public void closeDocument() throws RemoteException {
				call(TRANSACTION_closeDocument, start()).recycle();
			}

			@Override
			public int cancel() throws RemoteException {
				return readInt(call(TRANSACTION_cancel, start()));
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
			public int getSheetNumOfPage(int pageNum) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNum);
				return readInt(call(TRANSACTION_getSheetNumOfPage, data));
			}

			@Override
			public int getSheetPageOfPage(int pageNum) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNum);
				return readInt(call(TRANSACTION_getSheetPageOfPage, data));
			}

			@Override
			public String getSlideNoteString(int slideIndex) throws RemoteException {
				Parcel data = start();
				data.writeInt(slideIndex);
				return readString(call(TRANSACTION_getSlideNoteString, data));
			}

			@Override
			public Map getHyperLinkInfo(int pageNum) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNum);
				Parcel reply = call(TRANSACTION_getHyperLinkInfo, data);
				// Read directly rather than through readInt or readString, since the result is a
				// map. The reply is recycled once the map is built.
				Map result = reply.readHashMap(IHanOfficeService.class.getClassLoader());
				reply.recycle();
				return result;
			}

			@Override
			public int insertHyperLinkInfo(int pageNum, int type, int pos, String strUrl, Rect rtBoundary) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNum);
				data.writeInt(type);
				data.writeInt(pos);
				data.writeString(strUrl);
				// Writes the 0 or 1 flag that onTransact checks before reading a Rect.
				writeParcelable(data, rtBoundary);
				return readInt(call(TRANSACTION_insertHyperLinkInfo, data));
			}

			@Override
			public Bitmap getPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum) throws RemoteException {
				Parcel data = start();
				data.writeInt(bitmapWidth);
				data.writeInt(bitmapHeight);
				data.writeInt(pageNum);
				Parcel reply = call(TRANSACTION_getPageBitmap, data);
				// The flag written by onTransact decides whether a bitmap body follows. When it is
				// 0, null is returned.
				Bitmap result = reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(reply) : null;
				reply.recycle();
				return result;
			}

			@Override
			public String getPathPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) throws RemoteException {
				// page() writes the token and the four shared arguments, and this call adds
				// nothing after them.
				return readString(call(TRANSACTION_getPathPageBitmap, page(bitmapWidth, bitmapHeight, pageNum, fileName)));
			}

			@Override
			public String getPathPageBitmapIncOleLink(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) throws RemoteException {
				return readString(call(TRANSACTION_getPathPageBitmapIncOleLink, page(bitmapWidth, bitmapHeight, pageNum, fileName)));
			}

			@Override
			public String getPathPageBitmapWithColor(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor) throws RemoteException {
				Parcel data = page(bitmapWidth, bitmapHeight, pageNum, fileName);
				// Appended after fileName, the position onTransact reads backgroundColor from.
				data.writeInt(backgroundColor);
				return readString(call(TRANSACTION_getPathPageBitmapWithColor, data));
			}

			@Override
			public String getPathPageBitmapImgType(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor, int imageType) throws RemoteException {
				Parcel data = page(bitmapWidth, bitmapHeight, pageNum, fileName);
				data.writeInt(backgroundColor);
				// imageType comes after backgroundColor on both sides.
				data.writeInt(imageType);
				return readString(call(TRANSACTION_getPathPageBitmapImgType, data));
			}

			/** The arguments that the page image calls begin with. */
			private static Parcel page(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) {
				// Starts with the token, so callers only append what follows fileName.
				Parcel data = start();
				data.writeInt(bitmapWidth);
				data.writeInt(bitmapHeight);
				data.writeInt(pageNum);
				data.writeString(fileName);
				return data;
			}

			@Override
			public int insertImage(int pageNum, String strImgSrcPath, Bitmap bitmap) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNum);
				data.writeString(strImgSrcPath);
				// Writes the flag and, when present, the bitmap that onTransact reads with
				// Bitmap.CREATOR.
				writeParcelable(data, bitmap);
				return readInt(call(TRANSACTION_insertImage, data));
			}

			@Override
			public int insertPageAfter(int pageNum) throws RemoteException {
				Parcel data = start();
				data.writeInt(pageNum);
				return readInt(call(TRANSACTION_insertPageAfter, data));
			}

			/** A parcelable argument as AIDL writes it: 1 and the object, or 0 for none. */
			private static void writeParcelable(Parcel data, Parcelable value) {
				if (value != null) {
					data.writeInt(1);
					// Flags 0 mark an ordinary argument rather than a return value.
					value.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
			}
		}
	}
}
