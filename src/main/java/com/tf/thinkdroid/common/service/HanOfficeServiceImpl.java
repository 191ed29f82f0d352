/*
 * Exposes a CoreConverter engine through a synchronous binder interface. Each call forwards to the
 * engine when one is present and otherwise returns a fixed fallback (-1, 0, null or false). The
 * page-image calls ask the engine for a PageExtract, send any hyperlinks it carries to the shared
 * service callback, and hand the bitmap to ServiceImageUtil, which writes the file whose path is
 * returned. The callback and the encrypt interface live in static fields of OfficeBaseService set
 * by registerCallback. The shared-font flags there are settled by initialize, so initialize must
 * succeed before openDocument or newDocument can reach the engine.
 */
package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

import com.fendavio.office.isviewservice.IEncryptInterface;
import com.fendavio.office.isviewservice.IHanOfficeService;
import com.fendavio.office.isviewservice.IServiceCallback;
import com.fendavio.office.isviewservice.common.HyperLinkCallback;
import com.fendavio.office.isviewservice.common.HyperLinkInfo;
import com.samsung.android.sdk.office.aidl.SofficeHyperlink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HanOfficeServiceImpl extends IHanOfficeService.Stub {
	private final Context context;
	private CoreConverter engine;

	/**
	 * Holds a reference back to this service so that callback_proc can read hyperLinkDisabled.
	 */
	public HyperLinkCallback hyperLinkCallback = new HyperLinkCallbackImpl(this);
	// When set, hyperlink callbacks are suppressed; also passed on when page images are written.
	boolean hyperLinkDisabled;

	public HanOfficeServiceImpl(Context context, CoreConverter engine) {
		this.context = context;
		this.engine = engine;
	}

	@Override
	public final int cancel(){
		if(engine != null)
			return engine.cancel();
		return -1;
	}

	@Override
	public final void closeDocument(){
		if(engine != null)
			engine.closeDocument();
	}

	@Override
	public final Map getHyperLinkInfo(int pageNum) {
		return null;
	}

	@Override
	public final int getSheetCount() {
		if(engine != null)
			return engine.getSheetCount();
		return -1;
	}

	@Override
	public final String getSheetName(int sheetIndex) {
		if(engine != null)
			return engine.getSheetName(sheetIndex);
		return null;
	}

	@Override
	public final int getSheetNumOfPage(int pageNum) {
		if(engine != null)
			return engine.getSheetNumOfPage(pageNum);
		return -1;
	}

	@Override
	public final int getSheetPageOfPage(int pageNum) {
		if(engine != null)
			return engine.getSheetPageOfPage(pageNum);
		return -1;
	}

	@Override
	public final String getSlideNoteString(int slideIndex) {
		if(engine != null)
			return engine.getSlideNoteString(slideIndex);
		return null;
	}

	@Override
	public final int getTotalPageNum() {
		if(engine != null)
			return engine.getTotalPageNum();
		return -1;
	}

	@Override
	public final Bitmap getPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum) {
		Bitmap bitmap = null;
		if (engine != null) {
			// Passes no output file, background colour 0 and the false flag, so only the in-memory
			// bitmap is used. The IncOleLink variant passes true.
			PageExtract pageExtract = engine.getPageExtract(pageNum, bitmapWidth, bitmapHeight, null, 0, false);
			if(pageExtract != null) {
				SofficeHyperlink[] hyperlinks = pageExtract.hyperlinks;
				if (hyperlinks != null && hyperlinks.length > 0) {
					sendHyperLinks(hyperlinks);
				}
				bitmap = pageExtract.bitmap;
			}
		}
		return bitmap;
	}

	@Override
	public final String getPathPageBitmap(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) {
		if (engine != null) {
			PageExtract pageExtract = engine.getPageExtract(pageNum, bitmapWidth, bitmapHeight, fileName, 0, false);
			if(pageExtract != null) {
        		SofficeHyperlink[] hyperlinks = pageExtract.hyperlinks;
        		if (hyperlinks != null && hyperlinks.length > 0) {
        			sendHyperLinks(hyperlinks);
        		}
				Bitmap bitmap = pageExtract.bitmap;
	            if(bitmap != null) {
					// The extract's bitmap is written as a PNG with the registered encrypt
					// interface. The method returns null when the engine gives no extract or no
					// bitmap.
					return ServiceImageUtil.generateBitmapToPNGFile(bitmap, fileName, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled);
	            }
			}
		}
		return null;
	}
	
	@Override
	public final String getPathPageBitmapIncOleLink(int bitmapWidth, int bitmapHeight, int pageNum, String fileName) {
		if (engine != null) {
			// The engine receives the prepared name together with the true flag, while the PNG is
			// still written under the caller's original fileName.
			String preparedName = ServiceImageUtil.prepare(fileName);
			PageExtract pageExtract = engine.getPageExtract(pageNum, bitmapWidth, bitmapHeight, preparedName, 0, true);
			if(pageExtract != null) {
        		SofficeHyperlink[] hyperlinks = pageExtract.hyperlinks;
        		if (hyperlinks != null && hyperlinks.length > 0) {
        			sendHyperLinks(hyperlinks);
        		}
				Bitmap bitmap = pageExtract.bitmap;
	            if(bitmap != null) {
					return ServiceImageUtil.generateBitmapToPNGFile(bitmap, fileName, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled);
	            }
			}
		}
		return null;
	}

	@Override
	public final String getPathPageBitmapWithColor(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor) {
		if (engine != null) {
			PageExtract pageExtract = engine.getPageExtract(pageNum, bitmapWidth, bitmapHeight, fileName, backgroundColor, false);
			if(pageExtract != null) {
        		SofficeHyperlink[] hyperlinks = pageExtract.hyperlinks;
        		if (hyperlinks != null && hyperlinks.length > 0) {
        			sendHyperLinks(hyperlinks);
        		}
        		// The extract's bitmap goes through getBitmapWithColor, with the requested size
        		// and colour, before it is written.
        		Bitmap bitmap = OfficeBaseService.getBitmapWithColor(pageExtract.bitmap, bitmapWidth, bitmapHeight, backgroundColor);
	            if(bitmap != null) {
					return ServiceImageUtil.generateBitmapToPNGFile(bitmap, fileName, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled);
	            }
			}
		}
		return null;
	}

	@Override
	public final String getPathPageBitmapImgType(int bitmapWidth, int bitmapHeight, int pageNum, String fileName, int backgroundColor, int imageType) {
		if (engine != null) {
			PageExtract pageExtract = engine.getPageExtract(pageNum, bitmapWidth, bitmapHeight, fileName, backgroundColor, false);
			if(pageExtract != null) {
        		SofficeHyperlink[] hyperlinks = pageExtract.hyperlinks;
        		if (hyperlinks != null && hyperlinks.length > 0) {
        			sendHyperLinks(hyperlinks);
    			}
        		Bitmap bitmap = OfficeBaseService.getBitmapWithColor(pageExtract.bitmap, bitmapWidth, bitmapHeight, backgroundColor);
        		if(bitmap != null) {
	            	// Same as the colour variant, except that imageType is passed to
	            	// generateBitmapToImgFile in place of the PNG writer.
	            	return ServiceImageUtil.generateBitmapToImgFile(bitmap, fileName, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled, imageType);
	            }
			}
		}
		return null;
	}

    /**
     * Turns engine hyperlinks into HyperLinkInfo records and sends them as one list under a fixed
     * key. A null target becomes an empty string and a null bound becomes an empty Rect. Nothing
     * is sent when no callback is registered.
     */
    private static void sendHyperLinks(SofficeHyperlink[] hyperlinks) {
        if(OfficeBaseService.m_service_callback != null && hyperlinks != null) {
            Map<String, List<HyperLinkInfo>> callback_target = new HashMap<String, List<HyperLinkInfo>>();
            List<HyperLinkInfo> linkInfoList = new ArrayList<HyperLinkInfo>();
            for(SofficeHyperlink link : hyperlinks) {
                String url = link.target;
                if(url == null)
                    url = "";
                Rect bounds = link.bound;
                if(bounds == null)
                    bounds = new Rect();
                // Link types are mapped through getBackwardCompatibilityType before they go into
                // the record.
                final int type = OfficeBaseService.getBackwardCompatibilityType(link.linkType);
                linkInfoList.add(new HyperLinkInfo(link.pageNumber, link.gotoPageNumber, type, url, bounds, link.sheetNumber, link.sheetPage));
            }
            callback_target.put("com.lordedor.office.hyperlink.info", linkInfoList);
            try {
                // A RemoteException from the client is only printed, so a dead callback does not
                // fail the page call.
                OfficeBaseService.m_service_callback.onHyperLink(callback_target);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


	@Override
	public final boolean initialize(){
		// The two static flags end in one of three states. If fonts are already present, both are
		// set true. If the install request is refused, installed is true and result is false. If
		// the request is accepted, both are cleared and the code waits for another thread to set
		// isInstalledSharedFonts.
		if(!OfficeBaseService.isInstalledSharedFonts()) {
			//초기화
			OfficeBaseService.isInstalledSharedFonts = false;
			OfficeBaseService.resultInstallSharedFonts = false;

			boolean requestResult = OfficeBaseService.requestInstallSharedFonts();
			if(requestResult) {
				int count = 0;
				// Polls every 500 ms and stops early once the flag turns true. After 120 tries the
				// flag can still be false.
				while(!OfficeBaseService.isInstalledSharedFonts && count < 120) { // 60초 대기
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					count++;
				}
			} else {
				OfficeBaseService.isInstalledSharedFonts = true;
				OfficeBaseService.resultInstallSharedFonts = false;
			}
		} else { // 폰트 정상
			OfficeBaseService.isInstalledSharedFonts = true;
			OfficeBaseService.resultInstallSharedFonts = true;
		}

		// Fails only when installation is marked done but unsuccessful. If the wait ran out with
		// the flag still false, the call goes on to the engine.
		if(OfficeBaseService.isInstalledSharedFonts && !OfficeBaseService.resultInstallSharedFonts) return false;
		if(engine != null)
			return engine.initialize(false);
		return false;
	}

	@Override
	public final boolean initializeE(boolean enable){
		if(!OfficeBaseService.isInstalledSharedFonts()) {
			//초기화
			OfficeBaseService.isInstalledSharedFonts = false;
			OfficeBaseService.resultInstallSharedFonts = false;

			boolean requestResult = OfficeBaseService.requestInstallSharedFonts();
			if(requestResult) {
				int count = 0;
				while(!OfficeBaseService.isInstalledSharedFonts && count < 120) { // 60초 대기
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					count++;
				}
			} else {
				OfficeBaseService.isInstalledSharedFonts = true;
				OfficeBaseService.resultInstallSharedFonts = false;
			}
		} else { // 폰트 정상
			OfficeBaseService.isInstalledSharedFonts = true;
			OfficeBaseService.resultInstallSharedFonts = true;
		}

		if(OfficeBaseService.isInstalledSharedFonts && !OfficeBaseService.resultInstallSharedFonts) return false;
		// Works exactly like initialize, except that enable is passed to the engine in place of
		// false.
		if(engine != null)
			return engine.initialize(enable);
		return false;
	}

	@Override
	public final int insertHyperLinkInfo(int pageNum, int type, int pos,
			String strUrl, Rect rtBoundary) {
		return 0;
	}

	@Override
	public final int insertImage(int pageNum, String strImgSrcPath, Bitmap bitmap) {
		if(engine != null)
		return engine.insertImage(pageNum, strImgSrcPath, bitmap);
		return 0;
	}

	@Override
	public final int insertPageAfter(int pageNum) {
		if(engine != null)
			return engine.insertPageAfter(pageNum);
			return 0;
	}

	@Override
	public final boolean newDocument(int docType, int opt){
		// Refused until an initialize call has recorded a successful font install, even when an
		// engine is present.
		if(!OfficeBaseService.resultInstallSharedFonts) return false;
		if(engine != null)
			return engine.newDocument(docType, opt);
		return false;
	}

	@Override
	public final int openDocument(String fileName, float ratio, int fileType, int docType) {
		// Uses the same font check as newDocument. The two open calls differ only in the password,
		// and both pass 0 as the last engine argument.
		if(!OfficeBaseService.resultInstallSharedFonts) return 0;
		if(engine != null)
			return engine.openDocument(fileName, ratio, fileType, docType, null, 0);
		return 0;
	}

	@Override
	public final int openEncryptDocument(String fileName, float ratio, int fileType, int docType, String password) {
		if(!OfficeBaseService.resultInstallSharedFonts) return 0;
		if(engine != null)
			return engine.openDocument(fileName, ratio, fileType, docType, password, 0);
		return 0;
	}

	@Override
	public final void registerCallback(IServiceCallback callback, IEncryptInterface encrypt_interface) {
		// Stored in static fields of OfficeBaseService, so the latest registration replaces any
		// earlier one for every service instance, including the hyperlink senders and image
		// writers above.
		OfficeBaseService.m_service_callback = callback;
		OfficeBaseService.m_encrypt_interface = encrypt_interface;
	}

	@Override
	public final boolean saveDocument(String fileName) {
        // Any non-negative engine result counts as success; a missing engine gives false.
        if(engine != null)
    		return engine.saveDocument(fileName) >= 0;
        return false;
	}

	@Override
	public final void unInitialize(){
		if(engine != null)
			engine.unInitialize();
	}

	@Override
	public final void unregisterCallback() {
		// Clearing the static fields stops hyperlink delivery, and later image writes receive a
		// null encrypt interface.
		OfficeBaseService.m_service_callback = null;
		OfficeBaseService.m_encrypt_interface = null;
	}

}
