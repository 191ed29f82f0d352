package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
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

	/** The service's side; a client in the service's process gets it as it is. */
	abstract class Stub extends Binder implements IOfficeService {
		private static final String DESCRIPTOR = "com.samsung.android.sdk.office.aidl.IOfficeService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IOfficeService asInterface(IBinder binder) {
			return binder == null ? null : (IOfficeService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
