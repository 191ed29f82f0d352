/*
 * Android bound service base that gives each client a binder wrapping a converter, cached in a
 * static map keyed by Intent.FilterComparison, so intents that differ only in extras share one
 * converter. onBind picks the binder class from the "version" string extra, and onUnbind drops the
 * cache entry and stops the service once the map is empty. Native font libraries are loaded on
 * create and on bind, and a broadcast receiver built around a callback records font-install
 * results in static flags. Static helpers check file extensions, remap type codes and centre
 * bitmaps on a coloured canvas.
 */
package com.tf.thinkdroid.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import com.fendavio.office.isviewservice.IEncryptInterface;
import com.fendavio.office.isviewservice.IServiceCallback;
import com.fendavio.office.isviewservice.common.B2BServiceBroadCastReceiver;
import com.tf.common.font.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.tf.thinkdroid.common.util.AssetFontConfig;
import com.tf.thinkdroid.common.util.FileUtils;

import java.util.HashMap;
import java.util.Locale;

/** OfficeService의 기본 구현 클래스 */
public abstract class OfficeBaseService extends Service {

	public static final int ERR_OPEN_PASSWORD_FAIL = -12;
	public static final int ERR_OPEN_DRM_FAIL = -11;
	public static final int ERR_OPEN_UNKNOWN_FAIL = -10;
	public static final int MAXIMUM_SIZE = 9216000;
	public static final int RESULT_FAILED = -1;
	protected static final String TAG = "OfficeServiceBase";

	/**
	 * remoteHCores는 각각의 서비스에 대하여 실제로 필터링을 위한 동일한 Intent를 구분시켜주고,
	 * 그에따라 하나의 서비스에 대응하는 코어가 조회되어야 한다.
	 */
	private static final HashMap remoteHCores = new HashMap();
	/**
	 * Guards the lookups, inserts and removals on remoteHCores made by onBind and onUnbind.
	 */
	private static final Object sLock = new Object();
	static IServiceCallback m_service_callback = null;
	static IEncryptInterface m_encrypt_interface = null;
	/**
	 * Application context, set only on the first onBind; the static font methods use it, so they
	 * depend on a bind having happened.
	 */
	private static Context mContext = null;
	public static boolean isSharedInstalled = false;
	public static boolean isInstalledSharedFonts = false;
	public static boolean resultInstallSharedFonts = false;
	public static B2BServiceBroadCastReceiver mReceiver = null;

	/**
	 * Handed to the receiver: isInstalledSharedFonts marks that an install attempt finished,
	 * resultInstallSharedFonts holds whether it succeeded.
	 */
	public static FontInstallCallback mBroadCastCallback = 
		new FontInstallCallback() {
			@Override
			public final void onInstallResult(boolean success )
			{
				isInstalledSharedFonts = true;
				resultInstallSharedFonts = success;
			}
		};
	/**
	 * Cleared by usedNativeFonts when a native library fails to load, which makes
	 * isInstalledSharedFonts skip the font manager.
	 */
	private static boolean USE_NATIVE_FONT = true;

	/**
	 * True only for type 2 with a ppt or pptx extension, or for type 4 with pdf; any other type
	 * returns false. For example, type 2 with "deck.PPTX" gives true, while type 4 with the same
	 * file gives false.
	 */
	public static boolean checkFilePathValid(int type, String filePath) {
		boolean result = false;
		String ext = FileUtil.getFileExtension(filePath).toLowerCase(Locale.US);
		if (ext != null) {
			if (type == 2) {
				if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx")) {
					result = true;
				}
			} else if (type == 4) {
				if (ext.equalsIgnoreCase("pdf")) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Accepts png, jpg and jpeg in any letter case, and returns false when the extension is null.
	 */
	public static boolean checkSupportedImageType(String filePath) {
		boolean result = false;
		String ext = FileUtil.getFileExtension(filePath);
		if (ext != null) {
			ext = ext.toLowerCase(Locale.US);
			if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Remaps codes 0 to 5 to another numbering and passes other values through unchanged: 2
	 * becomes 6, 4 stays 4, and 7 stays 7.
	 */
	public static int getBackwardCompatibilityType(int type) {
		switch (type) {
			case 0:
				type = 1;
				break;
			case 1:
				type = 3;
				break;
			case 2:
				type = 6;
				break;
			case 3:
				type = 5;
				break;
			case 4:
				type = 4;
				break;
			case 5:
				type = 2;
				break;

			default:
				break;
		}

		return type;
	}

	/**
	 * The input is returned unchanged when the colour is transparent or the size already matches.
	 * Otherwise its pixels are centred on a new ARGB_8888 bitmap filled with the colour. For
	 * example, a 100x50 thumbnail placed in 120x80 lands at x=10, y=15. The input bitmap is
	 * recycled, so callers must use only the returned one.
	 */
	public static Bitmap getBitmapWithColor(Bitmap bitmap, int width, int height, int resultBackgroundColor) {
		if (resultBackgroundColor != Color.TRANSPARENT) {
			int thumbnailWidth = bitmap.getWidth();
			int thumbnailHeight = bitmap.getHeight();

			if ((thumbnailWidth != width) || (thumbnailHeight != height)) {
				int[] pixels = new int[thumbnailWidth * thumbnailHeight];
				bitmap.getPixels(pixels, 0, thumbnailWidth, 0, 0, thumbnailWidth, thumbnailHeight);

				int x = (width - thumbnailWidth) / 2;
				int y = (height - thumbnailHeight) / 2;
				Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				image.eraseColor(resultBackgroundColor);
				image.setPixels(pixels, 0, thumbnailWidth, x, y, thumbnailWidth, thumbnailHeight);
				bitmap.recycle();
				bitmap = image;
			}
		}
		return bitmap;
	}

	/**
	 * True only for codes 2 and 4, the same codes that checkFilePathValid accepts.
	 */
	protected static boolean isCreateSupportedDocument(int actualDocType) {
		if (actualDocType == 4 || actualDocType == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Should return the Instance of CoreConverter for the given Intent.
	 */
	public abstract CoreConverter getCoreConverter(Intent intent);

	@Override
	public IBinder onBind(Intent intent) {
		usedNativeFonts();
		if (mContext == null) {
			mContext = this.getApplicationContext();
		}

		if (mReceiver == null)
			registerBroadCastReceiver();

		CoreConverter remote;

		// Lookup and insert share one lock, so equal intents bound at the same time get one
		// converter.
		synchronized (sLock) {
			Intent.FilterComparison fc = new Intent.FilterComparison(intent);

			if (!remoteHCores.containsKey(fc)) {
				remote = getCoreConverter(intent);
				remoteHCores.put(fc, remote);
			} else {
				remote = (CoreConverter) remoteHCores.get(fc);
			}

			IBinder service = null;
			// "thumbnail-only" gives ThumbnailService and "soffice2.1" gives AsyncOfficeService,
			// in any letter case. A missing extra gives HanOfficeServiceImpl, and any other value
			// returns a null binder.
			String version = intent.getStringExtra("version");

			// 하위 호환성 체크
			if (version != null) {
				Log.i(TAG, " onBind() version = " + version);
				if (version.equalsIgnoreCase("thumbnail-only")) {
					service = new ThumbnailService(getApplicationContext(), remote);
				} else if (version.equalsIgnoreCase("soffice2.1")) {
					service = new AsyncOfficeService(this.getApplicationContext(), remote);
				}
			} else {
				// No version extra: legacy 1.x client
				Log.i(TAG, " onBind() version = 1.x");
				service = new HanOfficeServiceImpl(this.getApplicationContext(), remote);
			}

			return service;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerBroadCastReceiver();
		usedNativeFonts();
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy runs.
		unRegisterBroadCastReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {

		synchronized (sLock) {
			Intent.FilterComparison fc = new Intent.FilterComparison(intent);

			if (remoteHCores.containsKey(fc)) {
				remoteHCores.get(fc);
				remoteHCores.remove(fc);
			}
		}

		// Once no cached converter is left, the service stops itself.
		if (remoteHCores.isEmpty()) {
			this.stopSelf();
		}

		return super.onUnbind(intent);
	}

	/**
	 * The receiver is created once and kept in a static field, then registered for the
	 * font-initialized action.
	 */
	public void registerBroadCastReceiver() {
		if (mReceiver == null) {
			mReceiver = new B2BServiceBroadCastReceiver(mBroadCastCallback);
		}

		IntentFilter filter = new IntentFilter("com.lordedor.office.b2b.service.font.initialized");
		registerReceiver(mReceiver, filter);
	}

	public void unRegisterBroadCastReceiver() {
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
		}
	}

	public static boolean isInstalledSharedFonts() {
		boolean result = true;

		// Without native fonts, both flags are set and true is returned. Otherwise the extracter
		// singleton is created if needed, and the result of initializing the font manager on the
		// files directory is returned.
		if (USE_NATIVE_FONT == false) {
			isInstalledSharedFonts = true;
			resultInstallSharedFonts = true;
		} else {
			if (AndroidFontExtracter.getInstance() == null) {
				AndroidFontExtracter.setInstance(new AndroidFontExtracter(mContext));
			}

			result = AndroidFontManager.initialize(FileUtils.getFilesDirPath(mContext) + "/");
		}

		return result;
	}

	public static boolean requestInstallSharedFonts() {

		String requestPath = FileUtils.getFilesDirPath(mContext) + "/";

		AssetFontConfig.load(mContext);
		Intent in = new Intent(mContext, InitializeFontActivity.class);
		// A new-task flag is required because the activity is started from a non-Activity context.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("storage_path", requestPath);
		in.putExtra("mode", "install_only");
		boolean result = true;

		// Returns false only when startActivity throws; the outcome of the install itself is not
		// known here.
		try {
			mContext.startActivity(in);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	public static void usedNativeFonts() {
		try {
			NativeLibraryLoader.load("fontbase", Boolean.valueOf(true));
			NativeLibraryLoader.load("tffont2", Boolean.valueOf(true));
		} catch (Throwable t) {
			USE_NATIVE_FONT = false;
		}
	}
}
