package com.fendavio.office.isviewservice;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the 1.x document service (a bind with no "version" extra): open a
 * spreadsheet or presentation, and render its pages to bitmaps or image files.
 */
public interface IHanOfficeService extends IInterface {

	boolean initialize() throws RemoteException;

	boolean initializeE(boolean enable) throws RemoteException;

	void unInitialize() throws RemoteException;

	void registerCallback(IServiceCallback callback, IEncryptInterface encryptInterface) throws RemoteException;

	void unregisterCallback() throws RemoteException;

	int openDocument(String fileName, float ratio, int fileType, int docType) throws RemoteException;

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

	Map getHyperLinkInfo(int pageNum) throws RemoteException;

	int insertHyperLinkInfo(int pageNum, int type, int pos, String strUrl, Rect rtBoundary) throws RemoteException;

	Bitmap getPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum) throws RemoteException;

	String getPathPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) throws RemoteException;

	String getPathPageBitmapIncOleLink(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) throws RemoteException;

	String getPathPageBitmapWithColor(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor) throws RemoteException;

	String getPathPageBitmapImgType(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor, int imageType) throws RemoteException;

	int insertImage(int pageNum, String strImgSrcPath, Bitmap bitmap) throws RemoteException;

	int insertPageAfter(int pageNum) throws RemoteException;

	/** The service's side; a client in the service's process gets it as it is. */
	abstract class Stub extends Binder implements IHanOfficeService {
		private static final String DESCRIPTOR = "com.fendavio.office.isviewservice.IHanOfficeService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IHanOfficeService asInterface(IBinder binder) {
			return binder == null ? null : (IHanOfficeService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
