/*
 * Base activity that shows and edits a word-processing document through the process-wide native
 * WriteInterface, and turns the engine's callbacks into view, dialog and session updates. onCreate
 * checks the intent, builds the views and asks subclasses for the action and UI managers. The
 * first onResume in a process loads the engine, builds the delayed UI and event handler, and opens
 * the file through openNewDocument, which creates the DocumentSessionManager. The engine then
 * reports open and save filtering, layout and edits, which update mStatus, loadState and docId
 * before reaching eventHandler. finish goes through save prompts before finishImpl, and onPostSave
 * rebinds the session after a save under a new path.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.common.api.ProductTypeProvider;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.common.font.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextStore;
import com.tf.common.i18n.LanguageUtils;
import com.tf.common.util.FileSuffixes;
import com.tf.ni.Bounds;
import com.tf.ni.NativeInterface;
import com.tf.ni.Position;
import com.tf.thinkdroid.common.action.NewDocumentAction;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionInterceptor;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.helper.ALCHelperProvider;
import com.tf.thinkdroid.common.helper.LifecycleHelper;
import com.tf.thinkdroid.common.helper.SBeamHost;
import com.tf.thinkdroid.common.helper.SbeamHelper;
import com.tf.thinkdroid.common.helper.SbeamModeObserver;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.util.ActionBarViewFactory;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.CustomToast;
import com.tf.thinkdroid.common.util.DefaultViewUtil;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;
import com.tf.thinkdroid.common.util.MediaStoreUris;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.samsung.sidesync.ISideSyncImpl;
import com.tf.thinkdroid.common.util.samsung.sidesync.SideSyncBroadCastReceiver;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.scribblepad.ScribblePadController;
import com.tf.thinkdroid.write.ni.ActionModeChangeListener;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteFilterListener;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.IWriteActionManager;
import com.tf.thinkdroid.write.ni.action.TtsHelper;
import com.tf.thinkdroid.write.ni.ui.IDocPassword;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.PasswordDialog;
import com.tf.thinkdroid.write.ni.ui.SelectionHandler;
import com.tf.thinkdroid.write.ni.util.WriteMemoryMonitor;
import com.tf.thinkdroid.write.ni.view.WritePreviewView;
import com.tf.thinkdroid.write.ni.view.WriteScrollView;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.widget.ViewerShapeSelectionHandler;
import com.tf.thinkdroid.write.ni.widget.WriteTextEncodingDialog;
import com.tf.thinkdroid.write.ni.widget.WriteViewerShapeSelectionHandler;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements WriteDocument, so the engine calls back into the on... methods below once
 * initContentView has made this activity its active document; it also serves as the fling,
 * side-sync and memory-monitor listener it passes to those helpers.
 */
public abstract class AbstractWriteActivity extends ActionFrameWorkActivity
		implements
		ProductTypeProvider,
		SBeamHost,
		RearGestureDetector.OnFlingListener,
		ISideSyncImpl,
		ActionbarListener,
		WriteDocument,
		WriteMemoryMonitor.MemoryMonitorListener{

	/**
	 * Hears whether the input method showed or hid the soft keyboard, and runs the job with its
	 * answer on the handler.
	 */
	public static class SoftKeyboardResultReceiver extends android.os.ResultReceiver {
		/** The work that waits for the keyboard's answer. */
		public interface PostJob {
			void run(int resultCode, Bundle data);
		}

		/**
		 * Set once in the constructor and called for every result; the receiver never checks it
		 * for null.
		 */
		private final PostJob job;

		public SoftKeyboardResultReceiver(Handler handler, PostJob job) {
			super(handler);
			this.job = job;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// ResultReceiver delivers this on the Handler given to the constructor, so the job
			// runs on that handler's thread, not on the input method's.
			job.run(resultCode, resultData);
		}
	}

	/**
	 * Values for mActionMode; setActionMode tells the registered listeners about a change from one
	 * value to another.
	 */
	public static final int ACTION_MODE_VIEWER_DEFAULT = 0;
	public static final int ACTION_MODE_VIEWER_FIND = 2;
	public static final int ACTION_MODE_VIEWER_SELECTION = 1;
	/**
	 * States of mActivationStatus: it starts at ACTIVATION_NEEDED, onResume moves NEEDED to
	 * PASSED, and onActivityResult with request code 9999065 sets PASSED as well.
	 */
	public static final int ACTIVATION_NEEDED = 0;
	public static final int ACTIVATION_PASSED = 2;
	public static final int ACTIVATION_WAITING = 1;
	private static final boolean DEBUG = false;
	/**
	 * Thumbnail width in pixels; the matching height is derived from the first page's aspect ratio
	 * in saveThumbnail and saveBackupThumbnail.
	 */
	private static final int DEFAULT_THUMBNAIL_WIDTH = 400;
	public static final int DIALOG_GOTO = 258;
	public static final int DIALOG_ZOOM_LIST = 257;
	/**
	 * What onSizeChanged sends to mMessageHandler; it removes any pending copy first, so a burst
	 * of size changes yields one delayed message.
	 */
	public static final int MESSAGE_ON_SIZE_CHANGED = 218742;
	/**
	 * Values of mStatus: NONE before any filter, FILTERING while an open runs, LAYOUTING while the
	 * engine pages the document, DEFAULT otherwise. openNewDocument also compares loadState with
	 * STATE_NONE and STATE_DEFAULT.
	 */
	protected static final int STATE_DEFAULT = 1;
	protected static final int STATE_FILTERING = 2;
	protected static final int STATE_LAYOUTING = 3;
	protected static final int STATE_NONE = 0;
	public static final String TAG = "AbstractWriteActivity";
	private static final String TFM_MIMETYPE_FOR_SBEAM = "text/DirectSharePolarisViewer";
	/**
	 * Static, so it is shared by every instance in the process: only the first initContentView
	 * runs initStatically.
	 */
	public static boolean init = false;
	/**
	 * Static flag for the one-time engine load. The first onResume in the process calls initDelay;
	 * later resumes check the font archive and refresh fonts instead.
	 */
	private static boolean initDelay = false;
	/**
	 * Counts onCreate calls that got past intent validation; it is only logged.
	 */
	static int INSTANCE_COUNT = 0;
	/**
	 * Static, so the keyboard-showing state is shared across all instances of the activity.
	 */
	public static boolean mShowingKeyboard = false;
	protected Menu actionBarMenu;
	/**
	 * document session managers : document context and swap context.
	 */
	public DocumentSessionManager documentSessionManager;
	private boolean isLayouting;
	private boolean isFiltering;
	public boolean onReplace = false;
	protected String encoding;
	public WriteEventHandler eventHandler;
	/** Wrap IWHFilter Listener. */
	private WriteFilterListener filterListener;
	public Dialog finishSaveDialog;
	private Goto gotoDialogBuilder;
	/**
	 * STATE_NONE (0) means no document has been opened by this instance; openNewDocument opens
	 * only in that state, and onFilterEnded sets 2 after a successful open.
	 */
	private int loadState;
	public boolean mActivityHided;
	private int mActionMode;
	private Menu mActiveActionMenu;
	protected View mActivityRootView;
	/**
	 * Runs once on the UI thread after the next save completes, then onPostSave clears it.
	 */
	private Runnable mAfterSaveJob;
	/**
	 * Copy of the last page bitmap drawn by getThumbnail; handed back once when
	 * mIsCreateBackupBitmap is set.
	 */
	private Bitmap mBackupBitmap;
	protected boolean mDocOpened;
	protected boolean mExistsTargetPath;
	/**
	 * Holds WeakReference entries; the notify methods drop the ones whose listener has been
	 * collected.
	 */
	private ArrayList mExternalKeyboardListeners;
	/**
	 * Null until prepareExternalKeyboard; hasAttachedKeyboardDevice answers false while it is
	 * null, and the keyboard receivers write into it.
	 */
	ExternalKeyboardState mExternalKeyboardState;
	public String mFindKey;
	private float mHoverX;
	private float mHoverY;
	protected boolean mInitFont;
	private boolean mIsCreateBackupBitmap;
	private boolean mIsCreateThumbnail;
	private boolean mIsFittedZoom;
	private boolean mIsInitUI;
	protected boolean mIsLockSizeChanged;
	private boolean mIsLowMemory;
	public boolean mIsShowZoomToast;
	protected boolean mIsStopDrawingView;
	private MediaActionReceiver mMediaActionReceiver;
	private MotionEvent mMouseRightEvent;
	private boolean mMouseRightPressed;
	private boolean mReadyNativeView;
	/**
	 * Broadcast receivers and InputDeviceListeners registered by the keyboard setup; onDestroy
	 * unregisters each one by its type.
	 */
	private ArrayList mReceivers;
	public boolean mSaved;
	private boolean mSyncExportMode;
	public String mTargetPath;
	CustomToast mToast;
	public IWriteActionManager mWriteActionManager;
	public IWriteStatusManager mWriteStatusManager;
	public IWriteUIManager mWriteUIManager;
	public Uri originalUri;
	public boolean dragNDrop;
	private ViewGroup rootView;
	protected DocumentSession session;
	public WriteInterface writeInterface;
	/** The editor's format toolbar, once its UI manager has built it. */
	private com.tf.thinkdroid.common.widget.FormatToolbar formatToolbarManager;
	public WritePreviewView writePreviewView;
	public WriteScrollView writeScrollView;
	public WriteView writeView;
	private ZoomList zoomListDialogBuilder;
	public int mOrientation;
	private boolean initDelayUI = false;
	private int docId = -1;
	/**
	 * Reused buffer that the engine fills with the dirty area in onDocumentModified.
	 */
	private Bounds modifiedBounds = new Bounds();
	protected boolean finishing = false;
	protected boolean callSuper = false;
	/**
	 * -1 until setTotalPageCount is called; onFlingUp compares the current page against it.
	 */
	private int mTotalPageCount = -1;
	private RearGestureDetector rearGD = null;
	public LifecycleHelper mALCHelper = null;
	private int mActivationStatus = ACTIVATION_NEEDED;
	protected int mStatus = STATE_NONE;
	protected boolean isLayoutStopped = false;
	protected boolean mChangeBluetoothState = false;
	/**
	 * Null means not yet computed; isPreviewMode fills it from the intent action on first use.
	 */
	private Boolean isPreviewMode = null;
	private boolean mediaActionReceiverRegistered = false;
	protected WriteMemoryMonitor mMemoryMonitor;
	boolean mIsDrawFindArea = false;
	protected boolean isShowKeyboardonShape = false;
	public boolean isPrintPreviewMode = false;
	/**
	 * Receives (old, new) pairs from setActionMode; cleared in onDestroy.
	 */
	private ArrayList actionModeChangeListeners = new ArrayList();
	private SbeamHelper mSbeamHelper = null;
	protected SbeamModeObserver mSbeamObserver = null;
	protected boolean dropbox_integration_check = false;
	private SideSyncBroadCastReceiver mSideSyncReceiver = null;
	/**
	 * Page taken from the "extra_page" extra, or -1 for none; after the first layout the engine
	 * jumps to it.
	 */
	protected int mSideSyncFocusedPage = -1;
	/**
	 * True while getSideSyncDocPath's copy is being saved: the filter callbacks then skip their
	 * work, and the next onFilterEnded resets it.
	 */
	private boolean mIsSideSyncSaved = false;
	/**
	 * Deleted on the next onResume; kept if the delete fails, so the next resume tries again.
	 */
	private String mPdfPrintFilePath = null;
	/**
	 * A save writes here first; onFilterEnded copies the result to mTargetPath and deletes this
	 * file.
	 */
	protected String mTempSaveFilePath = null;
	/**
	 * These two print flags make the save path skip the copy to mTargetPath, the saved-file toast
	 * and the recent-list entry.
	 */
	boolean saveForPrint = false;
	boolean mSavePdfForPrint = false;
	/**
	 * Bound to the main looper, so its callback runs on the UI thread whatever thread posts the
	 * message.
	 */
	Handler mMessageHandler = new Handler(Looper.getMainLooper(), new MessageCallback(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The intent must carry either an "originaluri" extra or data. Otherwise the activity
		// finishes right after super.onCreate, so no field set below exists yet.
		dropbox_integration_check = SamsungUtils.checkDropboxIntegration(this);

		// Add progress bar shown on action bar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		Intent intent = getIntent();
		Bundle bundle = null;
		originalUri = null;
		bundle = intent.getExtras();
		if (null != bundle) {
			// The "originaluri" extra wins; the intent data is used only when the extra is absent.
			originalUri = (Uri) bundle.get("originaluri");
		}

		if (originalUri == null) {

			/* validate intent */
			Uri uri = intent.getData();
			if (uri == null) {
				// super.onCreate must run even on this early exit, since Android rejects an
				// activity whose onCreate skips it.
				super.onCreate(savedInstanceState);
				finish();
				return;
			}
			originalUri = uri;
		}

		// For an intent with a document, super.onCreate runs here, once it is validated. Nothing
		// after this point runs for an intent with no document.
		super.onCreate(savedInstanceState);

		// setContentView happens inside initContentView, so findViewById(R.id.write_view) further
		// down only finds the view after this call; it also sets writeInterface and writeView.
		this.initContentView();

		INSTANCE_COUNT++;

		Log.d(TAG, "onCreate - INSTANCE_COUNT = " + INSTANCE_COUNT);

		// create an action manager first
		this.mWriteActionManager = this.createWriteAcionManager();
		// The action manager is built before the UI manager, and the TTS helper taken from it
		// below has its UI set up here.
		this.mWriteUIManager = this.createUIManager();
		setActionPerformer(createActionPerformer());

		rearGD = new RearGestureDetector(this, this);

		mALCHelper = ALCHelperProvider.getHelper(this);
		mALCHelper.onCreate(savedInstanceState);

		// The beam helper and observer exist only below API 23 when DeviceUtils.isSamsung() is
		// true; onResume and onPause repeat the same test before touching mSbeamObserver.
		if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
			mSbeamHelper = new SbeamHelper(this, TFM_MIMETYPE_FOR_SBEAM);
			mSbeamObserver = new SbeamModeObserver(new Handler(), this);
		}

		TtsHelper ttsHelper = this.mWriteActionManager.getTtsHelper();
		ttsHelper.initUI();

		mReceivers = new ArrayList();
		// isUsedMemoryMonitor is false here, so only a subclass that overrides it gets a running
		// monitor.
		if (isUsedMemoryMonitor()) {
			mMemoryMonitor = new WriteMemoryMonitor(this);
			mMemoryMonitor.start();
		}

		mIsCreateThumbnail = false;
		this.initDelayUI = false;
		mFindKey = intent.getStringExtra("search-key");
		mOrientation = this.getResources().getConfiguration().orientation;
		setReadyNativeView(false);

		// finishImpl and cancelFinishing later read and change the store that
		// ContextManager.get(this) returns.
		ContextManager.attach(this);

		View writeView = findViewById(R.id.write_view);
		if (writeView != null) {
			mActivityRootView = writeView.getRootView();

			/* set Samsung Mobile UX window state */
			SamsungUtils.checkWindowState(this, writeView);
		}

		mIsLowMemory = false;
		// -1 when the extra is absent, which onLayoutEnded treats as no page to jump to.
		mSideSyncFocusedPage = intent.getIntExtra("extra_page", -1);
		Log.i("LORDEDOR-SIDESYNC", "sideSyncFocusedPage:"
				+ mSideSyncFocusedPage);

	}

	@Override
	protected void onCreateBeWraped(Bundle savedInstanceState) {
		// Also re-run from the default branch of onRequestPermissionsResult with a null bundle, so
		// font setup is tried again after permissions are granted.
		super.onCreateBeWraped(savedInstanceState);

		// A failed font initialization is not handled here.
		if (initializeFont() == false) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.mMemoryMonitor != null) {
			this.mMemoryMonitor.onResume();
		}
		// Removes the PDF left by a previous print once the user is back on this screen.
		if (this.mPdfPrintFilePath != null) {
			File pdfFile = new File(this.mPdfPrintFilePath);
			if (pdfFile.exists() && pdfFile.delete()) {
				this.mPdfPrintFilePath = null;
			}
		}

		// First resume in the process: load the engine. Any later resume: check that the extracted
		// font archive still exists in the files directory.
		if (!AbstractWriteActivity.initDelay) {
			this.initDelay();
		} else {
			// Recover when the extracted font archive has been deleted
			String strFontMetricsDir = FileUtils.getFilesDirPath(this) + "/";
			File fonts = new File(strFontMetricsDir + "tfont.zip");

			// Without the archive the dialog is shown and onResume returns, so the delayed UI,
			// document open and receiver registration below are all skipped; OK only dismisses the
			// dialog.
			if (!fonts.exists()) {
				// Show dialog and exit app.
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setMessage(getResources().getString(
						R.string.open_document_again));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
				return;
			}

			// Fonts are refreshed only when the engine is not delay-loading them and reports that
			// they changed.
			if (!writeInterface.isDelayFontLoading()) {
				if (writeInterface.isFontUpdated()) {
					writeInterface.updateFont();
				}
			}
		}

		// Runs once per instance, after the engine load above, because createEventHandler takes
		// writeInterface and the status manager comes from the subclass.
		if (!initDelayUI) {

			this.initDelayUI = true;
			this.mWriteUIManager.initializeUI();
			this.mWriteStatusManager = createWriteStatusManager();
			this.eventHandler = createEventHandler(this.writeInterface);
			this.updatePreferences();

		}

		// Only NEEDED moves to PASSED here; any other status is left as it is.
		if (this.mActivationStatus == ACTIVATION_NEEDED) {
			this.mActivationStatus = ACTIVATION_PASSED;
		}

		// If onPause stopped a layout and the screen is not hidden, relayout resumes. Otherwise
		// openNewDocument runs; it returns true at once when loadState is no longer STATE_NONE, so
		// ordinary resumes do not reopen the file. checkRestoreFile is false here and only a
		// subclass can make it skip the open.
		if (!mActivityHided && isLayoutStopped) {
			isLayoutStopped = false;
			writeInterface.layout(this, true, 0);
		} else if (!checkRestoreFile()) {
			if (!openNewDocument()) {
				finish();
				return;
			}
		}

		mActivityHided = false;

		this.mALCHelper.onResume();

		// The beam URI points at the file path resolved from the intent, and is set only when that
		// file exists.
		if (this.mSbeamHelper != null) {
			Intent intent = getIntent();
			String docPath = IntentHelper.getDataPath(
					this.getContentResolver(), intent);
			if (null != docPath) {
				File file = new File(docPath);
				if (file.exists()) {
					Uri[] uri = new Uri[1];
					uri[0] = Uri.fromFile(file);
					this.mSbeamHelper.setBeamUris(uri, this);
				}
			}
		}
		// If the helper's remembered beam state differs from the live setting, onChange(true)
		// brings the observer back in step.
		if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
			this.mSbeamObserver.registerObserver();
			if (this.mSbeamHelper.beamEnabled != this.mSbeamHelper
					.isSbeamOn()) {
				this.mSbeamObserver.onChange(true);
			}
		}

		// The balloon is refreshed 200 ms later on the activity's handler.
		if (dropboxBalloon != null && dropboxBalloon.isShowing()) {
			this.getHandler().postDelayed(new Runnable() {

				public void run() {
					new DropboxBalloonRefreshRunnable(AbstractWriteActivity.this).run();
				}
			}, 200L);
		}

		// onPause unregisters and nulls the receiver, so every resume builds and registers a new
		// one.
		if (mSideSyncReceiver == null)
			mSideSyncReceiver = new SideSyncBroadCastReceiver(this);
		IntentFilter fi = new IntentFilter(
				"com.sec.android.sidesync.action.REQUEST_LORDEDOR_FILEINFO");
		registerReceiver(mSideSyncReceiver, fi);
		// The state sent with 1 here is sent with 0 in onPause.
		IntentHelper.sendLordedorState(this, 1);
	}

	protected boolean checkRestoreFile() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The media receiver registered in onPostCreate is removed only when the activity is
		// finishing; the flag keeps it from being unregistered twice.
		if (this.isFinishing()) {
			if (this.mMediaActionReceiver != null
					&& mediaActionReceiverRegistered) {
				unregisterReceiver(mMediaActionReceiver);
				mediaActionReceiverRegistered = false;
			}
		}
	}

	protected boolean initializeFont() {
		// The extracter is created lazily from this activity only when no process-wide instance
		// exists yet.
		if (AndroidFontExtracter.getInstance() == null) {
			AndroidFontExtracter.setInstance(new AndroidFontExtracter(this));
		}

		String strFontMetricsDir = FileUtils.getFilesDirPath(this) + "/";

		Log.d(TAG, "initializeForWrite(str) start.. with str: "
				+ strFontMetricsDir);
		boolean ret;
		try {
			// The directory passed ends with "/", as the font manager expects a prefix for file
			// names.
			ret = AndroidFontManager.initializeForWrite(strFontMetricsDir);
		} catch (UnsatisfiedLinkError e) {
			// The font engine (fontbase) is absent; the document engine lays out with the platform's fonts.
			// The font archive that the engine had the extracter copy is put in place, for the later screens' check.
			AndroidFontExtracter.getInstance().copyFontInfo(strFontMetricsDir);
			ret = false;
		}
		Log.d(TAG, "initializeForWrite(str) finished.. with: " + ret);

		return ret;
	}

	/**
	 * Initializes the native interface.
	 */
	protected void initStatically() {
		// Runs once per process, before the layout is set, guarded by the static init flag in
		// initContentView.
		this.setCommonConfigurations();

		/* set the file storage path */
		String storagePath = this.getFileStoragePath();
		this.writeInterface.setFileStoragePath(storagePath);

		/* set the clipboard path */
		String clipboardPath = this.getClipboardPath();
		this.writeInterface.setClipboardPath(clipboardPath);

		// Built on the application context, so the process-wide extracter does not hold this
		// activity.
		AndroidFontExtracter.setInstance(new AndroidFontExtracter(this
				.getApplicationContext()));

		FontManager.setFontManager(new AndroidFontManager());

		return;
	}

	protected void setCommonConfigurations() {
		int fixedDpi = this.getResources().getInteger(R.integer.fixed_dpi);
		// A resource value of 0 means no fixed DPI; any other value overrides the measured one.
		if (fixedDpi != 0)
			DisplayMetricsUtil.setFixedDpi(fixedDpi);
	}

	protected void initWriteView() {
		this.writeView = (WriteView) this.findViewById(R.id.write_view);
		this.writeView.setFocusable(true);
		// The view starts invisible; onLayoutEnded shows it after the first layout, so a
		// half-laid-out page is not drawn.
		this.writeView.setVisibility(View.INVISIBLE);
		this.writeView.setFocusableInTouchMode(true);
		// set Document Interface
		this.writeView.setWriteInterface(writeInterface);

		this.writeView.setDocument(this);

		this.writeScrollView = (WriteScrollView) this
				.findViewById(R.id.write_scroll_view);
		this.writeScrollView.setWriteInterface(this.writeInterface);
		this.writeScrollView.setDocument(this);

		this.writePreviewView = (WritePreviewView) this
				.findViewById(R.id.write_preview_view);
		this.writePreviewView.initViews();

		return;
	}

	public abstract void updatePreferences();

	protected void initContentView() {
		// Get the instance of DocInterface and assign it.

		this.writeInterface = (WriteInterface) NativeInterface.getInstance();
		if (this.writeInterface == null) {
			this.writeInterface = new WriteInterface();
			NativeInterface.setInstance(this.writeInterface);
		}
		writeInterface.setActiveDocument(this);

		// initStatically needs writeInterface, so this check has to come after the instance is
		// set.
		if (AbstractWriteActivity.init == false) {
			AbstractWriteActivity.init = true;
			this.initStatically();
		}

		int contentsLayoutId = this.getLayoutId();
		rootView = ActionBarViewFactory.createLayout(this, contentsLayoutId, true);

		rootView.setBackgroundColor(this.getResources().getColor(
				R.color.write_document_background));
		this.setContentView(rootView);

		initWriteView();

		return;
	}

	protected void initDelay() {

		// Set before the load, so a load that throws is logged and not retried on later resumes.
		initDelay = true;

		try {
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();

			// The DPI is rounded to the nearest integer: 319.6 becomes (int) 320.1 = 320.
			this.writeInterface
					.load((int) (DisplayMetricsUtil.getDpi() + 0.5f),
							metrics.widthPixels, metrics.heightPixels,
							LanguageUtils.getPrimaryLocale().toString(),
							LanguageUtils.getSecondaryLocale().toString(),
							LanguageUtils.getTertiaryLocale().toString(),
							true);

		} catch (Throwable e) {
			Log.e("AbstractWriteActivity", "onResume()", e);
		}

	}

	/**
	 * Three routes: content URIs under the "media" authority read the DATA column, other content
	 * URIs are copied to a temporary file, and other schemes use the URI path. Null when there is
	 * no intent or data.
	 */
	private String getCallbackPath() {
		// call-back path
		String callbackPath = null;
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				if (uri.getScheme().contentEquals("content")) {
					if (uri.getAuthority().equals("media")) {
						// get the callback Path
						Cursor cursor = this.getContentResolver().query(uri,
								null, null, null, null);
						try {
							if (null != cursor && cursor.getCount() > 0) {
								cursor.moveToNext();
								int column_index = cursor
										.getColumnIndex(MediaStore.MediaColumns.DATA);
								callbackPath = cursor.getString(column_index);
								cursor.close();
							}
						} finally {
							if (null != cursor) {
								cursor.close();
							}
						}
					} else {
						// A non-media provider gives no file path, so its stream is copied into
						// the app's tmp directory.
						callbackPath = saveFileFromContentProvider(uri,
								getIntent().getType());
					}
				} else {
					callbackPath = uri.getPath();
				}
			}
		}
		return callbackPath;
	}

	/**
	 * Save the file from the content provider in a temp directory and return a
	 * path to the file
	 * 
	 * @param uri
	 * @return path to the saved file
	 */
	private String saveFileFromContentProvider(Uri uri, String mimetype) {
		// Returns null when creating, reading or writing the copy throws an IOException.
		String path = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		File file = null;
		File tmpdir = null;

		// tmp lives in the app's files directory; mkdir simply returns false when it already
		// exists.
		tmpdir = new File(getFileStoragePath(), "tmp");
		tmpdir.mkdir();

		try {

			// create a unique filename but try to keep the same suffix
			file = File.createTempFile(uri.toString().replace('/', '_'),
					getSuffixFromMimeType(mimetype), tmpdir);

			inputStream = getContentResolver().openInputStream(uri);
			outputStream = new FileOutputStream(file);

			// copy the data from the inputstream to the outputstream
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the copy loop.
			int len = inputStream.read(buf);
			while (len > 0) {
				outputStream.write(buf, 0, len);
				len = inputStream.read(buf);
			}

			// close input and output stream
			inputStream.close();
			outputStream.close();

			path = file.getAbsolutePath();

		} catch (IOException ioe) {
		}

		return path;
	}

	/**
	 * The order of the checks decides the suffix: "application/rtf" gives ".rtf",
	 * "application/msword" gives ".doc", "application/vnd.ms-word.template.macroEnabled.12" gives
	 * ".dot" (it has "ms-word", not "msword"), null gives ".docx" and any other type gives
	 * ".docm".
	 */
	private String getSuffixFromMimeType(String mimetype) {
		if (mimetype == null) {
			return ".docx";
		} else if (mimetype
				.contains("openxmlformats-officedocument.wordprocessingml.document")) {
			return ".docx";
		} else if (mimetype
				.contains("openxmlformats-officedocument.wordprocessingml.template")) {
			return ".dotx";
		} else if (mimetype.contains("text/plain")) {
			return ".txt";
		} else if (mimetype.contains("rtf")) {
			return ".rtf";
		} else if (mimetype.contains("msword")) {
			return ".doc";
		} else if (mimetype.contains("vnd.ms-word")) {
			return ".dot";
		} else {
			return ".docm";
		}
	}

	@Override
	protected ActionInterceptor createStateUpdater() {
		return null;
	}

	@Override
	public boolean onPrepareOptionsMenu(ActionBarManager actionBarManager) {
		return this.mWriteUIManager.onPrepareOptionsMenu(actionBarManager);
	}


	/**
	 * The screen as the thumbnail saver takes it: it draws the first page. The screen is no
	 * DocumentHolder itself (its document lives in the write engine, and the print action reads
	 * its name and session from extras for that reason).
	 */
	private com.tf.common.api.DocumentHolder thumbnailSource() {
		// Adapter handed to the thumbnail saver: only isModified, getThumbnail and getType forward
		// to this activity, and isModified reads documentSessionManager at call time.
		return new com.tf.common.api.DocumentHolder() {
			public com.tf.common.api.Document getDocument() {
				return null;
			}

			public com.tf.common.framework.documentloader.DocumentLoader getDocumentLoader() {
				return null;
			}

			public List getCommonActions() {
				return java.util.Collections.emptyList();
			}

			public boolean isModified() {
				return documentSessionManager.isModified();
			}

			public Bitmap getThumbnail(int width, int height) {
				return AbstractWriteActivity.this.getThumbnail(width, height);
			}

			public int getType() {
				return AbstractWriteActivity.this.getType();
			}
		};
	}

	public Bitmap getThumbnail(int w, int h) {
		Bitmap thumbnail = null;
		// While drawing is stopped there is no bitmap to offer.
		if (this.mIsStopDrawingView) {
			return null;
		}
		// After saveBackupThumbnail sets the flag, the first call returns the cached copy from an
		// earlier drawing and clears the flag, so later calls draw again.
		if (this.mIsCreateBackupBitmap && mBackupBitmap != null) {
			this.mIsCreateBackupBitmap = false;
			thumbnail = mBackupBitmap;
		} else {
			// A zero or negative size draws nothing and leaves the thumbnail null; otherwise page
			// 0 is drawn and a copy kept for the backup thumbnail.
			if (w > 0 && h > 0) {
				thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				this.writeInterface.drawPage(this.getDocId(), thumbnail, 0, w,
						h);
				mBackupBitmap = Bitmap.createBitmap(thumbnail);
			}
			// No thumbnail for file type 0
			int filetype = this.documentSessionManager.getFileType();
			if (filetype == 0) {
				thumbnail = null;
			}
		}
		return thumbnail;
	}

	@Override
	public Position getPosition() {
		return null;
	}

	@Override
	public void setPosition(Position position) {
	}

	@Override
	public Action getAction(int id) {
		// The id is run at once through the action manager; no Action object is returned.
		this.mWriteActionManager.performAction(id);

		return null;
	}

	public boolean isExternalSdPath(String path) {

		// A plain substring test: "/storage/extSdCard/a.docx" returns true, and a null path
		// returns false.
		if (path != null
				&& (path.contains("/extSdCard") || path
						.contains("/external_SD")))
			return true;
		else
			return false;
	}

	/**
	 * Copies the temporary save file to the target path through the media
	 * store.
	 */
	public void handleAfterSaveExternalSdPath(String targetTempPath,
			String mTempSaveFilePath) throws IOException {
		// Writes the temp save file to targetTempPath through MediaStore instead of direct file
		// access. Exceptions are printed and rethrown to the caller.
		OutputStream outputStream = null;
		BufferedOutputStream bufferOutput = null;

		FileInputStream normalStream = null;
		BufferedInputStream bufferedInput = null;
		int read;
		byte[] buffer;

		try {
			File f = new File(targetTempPath);
			MediaStoreUris mainUris = new MediaStoreUris(getContentResolver(),
					f);
			String[] children;
			// When the target exists as a file or as an empty directory, its MediaStore row is
			// deleted; if the file is still there, a row is inserted for it and deleted again.
			if (f.exists() && mainUris.file.exists()
					&& (!mainUris.file.isDirectory()
							|| (children = mainUris.file.list()) == null
							|| children.length <= 0)) {
				String[] args = new String[] { mainUris.file.getAbsolutePath() };
				mainUris.resolver.delete(mainUris.filesUri,
						MediaStore.MediaColumns.DATA + "=?", args);
				if (mainUris.file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA,
							mainUris.file.getAbsolutePath());
					mainUris.resolver.insert(mainUris.filesUri, values);
					mainUris.resolver.delete(mainUris.filesUri,
							MediaStore.MediaColumns.DATA + "=?", args);
				}
			}

			// A non-empty directory at the target stops the save here.
			if (mainUris.file.exists() && mainUris.file.isDirectory())
				throw new IOException("File exists and is a directory.");
			mainUris.resolver.delete(mainUris.filesUri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { mainUris.file.getAbsolutePath() });

			ContentValues cv = new ContentValues();
			cv.put(MediaStore.MediaColumns.DATA,
					mainUris.file.getAbsolutePath());

			// A fresh row is inserted for the target path; the output stream comes from that row's
			// URI.
			Uri uri = mainUris.resolver.insert(mainUris.filesUri, cv);
			if (uri == null) {
				throw new IOException("Internal error.");
			}
			outputStream = mainUris.resolver.openOutputStream(uri);
			bufferOutput = new BufferedOutputStream(outputStream);
			normalStream = new FileInputStream(mTempSaveFilePath);
			bufferedInput = new BufferedInputStream(normalStream);
			buffer = new byte[0x4000];

			// Copies in 0x4000-byte (16384) chunks until read returns -1.
			while (((read = bufferedInput.read(buffer, 0, 0x4000)) != -1)) {
				bufferOutput.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {

			// Each stream is closed in its own try, so one failing close does not skip the others.
			try {
				if (bufferedInput != null) {
					bufferedInput.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (normalStream != null) {
					normalStream.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (bufferOutput != null) {
					bufferOutput.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	public void showToastMessage(final String message) {
		// On the UI thread the previous toast is cancelled before a new one is made, so messages
		// replace each other instead of queueing.
		if (this.isUiThread()) {
			if (mToast != null) {
				mToast.toast.cancel();
				mToast = CustomToast.makeText(this, message, Toast.LENGTH_SHORT);
				mToast.show();
			} else {
				mToast = CustomToast.makeText(this, message, Toast.LENGTH_SHORT);
				mToast.show();
			}
		} else {
			// Off the UI thread the call posts itself to the handler and runs again there.
			getHandler().post(new Runnable() {
				public void run() {
					showToastMessage(message);
				}
			});
		}
	}

	private void AddAuthor() {
		// Fallback order: DisplayUtils2.getEmptyLabel, then the document's info field 0, then the
		// device model, then "User". onFilterEnded calls this after a successful open.
		String author = DisplayUtils2.getEmptyLabel(this);
		if (author.equals("")) {
			author = this.writeInterface.getDocInfo(this.getDocId(), 0);
		}

		if (author.isEmpty()) {
			author = android.os.Build.MODEL;
		}

		if (null != author && author.equals("")) {
			author = "User";
		}

		this.writeInterface.setAuthor(this.getDocId(), author);
	}

	final void checkConnectionBluetoothKeyboard() {
		final BluetoothAdapter localBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		// With no adapter or Bluetooth off, the Bluetooth keyboard flag is cleared without
		// notifying listeners.
		if ((localBluetoothAdapter == null)
				|| (!localBluetoothAdapter.isEnabled())) {
			mExternalKeyboardState.mBluetoothKeyboardAttached = false;
			return;
		}

		// The profile proxy answers asynchronously; the profile number is passed as it stands.
		localBluetoothAdapter.getProfileProxy(getApplicationContext(),
				new BluetoothProfile.ServiceListener() {
					public void onServiceConnected(int profile,
							BluetoothProfile proxy) {
						// The attached state is taken before and after the update, so listeners
						// hear only of real changes; the proxy is closed once its device list has
						// been read.
						boolean attached = hasAttachedKeyboardDevice();
						mExternalKeyboardState.mBluetoothKeyboardAttached = !proxy
								.getConnectedDevices().isEmpty();
						localBluetoothAdapter.closeProfileProxy(profile, proxy);
						if (attached != hasAttachedKeyboardDevice()) {
							notifyHardKeyboardChange();
						}
					}

					public void onServiceDisconnected(int profile) {
					}
				}, 4);
	}

	static boolean checkHardKeyboard(InputDevice device) {
		boolean isKeyboard = false;
		if (device != null) {
			// The reflected isFullKeyboard decides when it is found and the call succeeds; a null
			// device gives false.
			Method isFullKeyboardMethod = getInputDeviceIsFullKeyboardMethod();
			if (isFullKeyboardMethod != null) {
				try {
					if (!device.isVirtual()
							&& (Boolean) isFullKeyboardMethod.invoke(device, (Object[]) null)) {
						return true;
					}
					return isKeyboard;
				} catch (Exception e) {
					Log.d("", "", e);
				}
			}
			// Fallback when reflection is absent or throws: the source mask must equal 257, the
			// device must be non-virtual and its name must start with "usb" in any case, as "USB
			// Keyboard" does.
			if (device.getSources() == 257 && !device.isVirtual()
					&& device.getName().regionMatches(true, 0, "usb", 0, 3)) {
				isKeyboard = true;
			}
		}
		return isKeyboard;
	}

	private static Method getInputDeviceIsFullKeyboardMethod() {
		Method method = null;
		try {
			// Looked up again on each call; null when the platform lacks the method.
			method = InputDevice.class.getMethod("isFullKeyboard", (Class<?>[]) null);
		} catch (Exception e) {
			Log.d(TAG, "", e);
		}
		return method;
	}

	/**
	 * Finishes the editor.
	 */
	final void finishImpl() {
		// The file-creation id is read before super.finish; when it is not -1, an intent for a new
		// file of that id is built and its name resolved.
		int viewerID = ContextManager.get(this).getInt("action.save.file_creation");
		super.finish();
		if (viewerID != -1) {
			Intent intent_1 = IntentHelper.createNewFileIntent(this, viewerID,
					NewDocumentAction.getModuleDefaultExtension(viewerID));
			IntentHelper.resolveFileNameFromContext(this, intent_1);
		}
	}

	
	@Override
	public void finish() {

		// callSuper is a one-shot bypass: it is cleared and the activity finishes without any save
		// prompt.
		if (callSuper) {
			callSuper = false;
			finishImpl();
			return;
		}

		// No session, or a file that is neither modified nor new, finishes at once.
		if ((this.documentSessionManager == null)
				|| ((!this.documentSessionManager.isModified()) && (!this.documentSessionManager
						.isNewFile()))) {
			finishImpl();
		} else {
			// With auto-save on, a new and modified file gets the four-button dialog; otherwise a
			// modified file gets the three-button dialog. A new but unmodified file finishes
			// directly, even with auto-save on.
			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			boolean assumeAve = mPrefs.getBoolean("write_pref_key_auto_save",
					false);
			boolean willSave = false;
			if (assumeAve) { // Check the AutoSaveSettings
				if (this.documentSessionManager.isNewFile()
						&& this.documentSessionManager.isModified())
					willSave = true;
			}
			// Reset here so that only a save choice in a dialog makes onPostSave finish the
			// activity.
			mSaved = false;
			if (willSave) {
				handleFinishDiglogWithSeSameSave();
			} else {
				if (this.documentSessionManager.isModified()) {
					handleFinishDialog();
				} else {
					finishImpl();
				}
			}
		}
	}

	private void handleFinishDialog() {
		final IWriteActionManager writeActionManager = this.mWriteActionManager;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.exit));
		String fileName = "";
		// Template names ending in "hwdt" are shown as ".docx": "report.hwdt" becomes
		// "report.docx".
		if (documentSessionManager != null) {
			fileName = documentSessionManager.getFilename();
			if (documentSessionManager.isTemplateFile()) {
				int lastIndexOf = fileName.lastIndexOf(".");
				if (fileName.substring(lastIndexOf + 1).equalsIgnoreCase("hwdt")) {
					fileName = fileName.substring(0, lastIndexOf) + ".docx";
				}
			}
		}
		builder.setMessage(getString(R.string.msg_ask_to_save, fileName));
		builder.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Yes does not finish here: it sets mSaved and runs action 9999015, and
						// onPostSave finishes once the save has completed.
						mSaved = true;
						writeActionManager.performAction(9999015);
					}
				});
		builder.setNeutralButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// No finishes without saving; Cancel and the back key both call
						// cancelFinishing.
						finishImpl();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancelFinishing();
					}
				});
		// The dismiss listener clears the field so the dialog is not reached after it closes.
		finishSaveDialog = builder.create();
		finishSaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				finishSaveDialog = null;
			}
		});
		finishSaveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancelFinishing();
			}
		});
		finishSaveDialog.show();
	}

	private void handleFinishDiglogWithSeSameSave() {
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.exit_save_dialog, null);
		View leftButton1 = view.findViewById(R.id.btn_dialog_4_buttons_left_1);
		View leftButton2 = view.findViewById(R.id.btn_dialog_4_buttons_left_2);
		View leftButton3 = view.findViewById(R.id.btn_dialog_4_buttons_left_3);
		Button autoSaveButton = (Button) view.findViewById(R.id.btn_dialog_4_buttons_left_4);
		autoSaveButton.setText(R.string.auto_save);
		TextView messageView = (TextView) view.findViewById(R.id.id_msg_dialog_4buttons);
		String fileName = "";
		if (documentSessionManager != null) {
			fileName = documentSessionManager.getFilename();
			if (documentSessionManager.isTemplateFile()) {
				int lastIndexOf = fileName.lastIndexOf(".");
				if (fileName.substring(lastIndexOf + 1).equalsIgnoreCase("hwdt")) {
					fileName = fileName.substring(0, lastIndexOf) + ".docx";
				}
			}
		}
		messageView.setText(getString(R.string.msg_ask_to_save, fileName));
		final IWriteActionManager writeActionManager = this.mWriteActionManager;
		// Button 1 cancels, button 2 finishes without saving, and buttons 3 and 4 both set mSaved
		// and run the same save action 9999015.
		leftButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				cancelFinishing();
			}
		});
		leftButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				finishImpl();
			}
		});
		leftButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				mSaved = true;
				writeActionManager.performAction(9999015);
			}
		});
		autoSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				mSaved = true;
				writeActionManager.performAction(9999015);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				finishSaveDialog = null;
			}
		});
		dialog.setContentView(view);
		dialog.setTitle(R.string.exit);
		finishSaveDialog = dialog;
		dialog.show();
	}

	public boolean isDocOpened() {
		return this.mDocOpened;
	}

	public void hideSoftKeyboard() {
		hideSoftKeyboard(null);
	}

	public LifecycleHelper getALCHelper() {
		return mALCHelper;
	}

	@Override
	public void onPause() {

		// Unregistering a receiver that is not registered throws IllegalArgumentException; it is
		// logged and the field is left as it was.
		if (this.mSideSyncReceiver != null) {
			try {
				unregisterReceiver(mSideSyncReceiver);
				mSideSyncReceiver = null;
			} catch (IllegalArgumentException iae) {
				Log.d(TAG, "SideSyncReceiver : " + iae.toString());
			}
		}
		IntentHelper.sendLordedorState(this, 0);
		// A finishing activity only runs super.onPause; the monitor, background job, helper, TTS
		// and toast steps are for a pause the screen will come back from.
		if (this.isFinishing()) {
			super.onPause();
		} else {
			if (this.mMemoryMonitor != null) {
				this.mMemoryMonitor.onPause();
			}

			// Background engine work is handled before super.onPause, so an open or layout is
			// stopped while the activity is still in a known state.
			this.handleNativeBackgroundJobOnPaused();

			super.onPause();

			this.mALCHelper.onPause();

			TtsHelper ttsHelper = mWriteActionManager.getTtsHelper();
			ttsHelper.stop();

			if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
				this.mSbeamObserver.unregisterObserver();
			}

			cancelToast();
			return;
		}
	}

	public void cancelToast() {
		if (this.mWriteUIManager != null) {
			this.mWriteUIManager.cancelToast();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low memory from the system takes the same path as low memory from the engine.
		this.onLowNativeMemory();
		Log.d("PH", "Called onLowMemory()");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.d("PH", "Called onTrimMemory(" + level + ")");
	}

	public String getFileName() {
		if (this.documentSessionManager == null) {
			return "";
		}
		return this.documentSessionManager.getFilename();
	}

	@Override
	protected void onDestroy() {
		if (this.documentSessionManager == null) {
			super.onDestroy();
			killProcess();
			return;
		}

		// do here because we can not get thumbnail after OS cleared bitmap
		// canvas when onStop() called.
		this.saveThumbnail();

		// The TTS helper and the three views are torn down before super.onDestroy; the helper,
		// listeners and receivers follow afterwards.
		if (mWriteActionManager != null) {
			TtsHelper ttsHelper = mWriteActionManager.getTtsHelper();
			if (ttsHelper != null) {
				ttsHelper.destroy();
			}
		}

		if (this.writeView != null) {
			this.writeView.destory();
			this.writeView = null;
		}

		if (this.writeScrollView != null) {
			this.writeScrollView.destory();
			this.writeScrollView = null;
		}

		if (this.writePreviewView != null) {
			this.writePreviewView.destory();
			this.writePreviewView = null;
		}

		if (this.mMemoryMonitor != null) {
			this.mMemoryMonitor.onDestroy();
			this.mMemoryMonitor = null;
		}

		super.onDestroy();

		if (this.mALCHelper != null) {
			this.mALCHelper.onDestory();
			this.mALCHelper = null;
		}

		this.clearActionModeChangeListeners();

		// The list mixes types, so each entry is unregistered with the API that matches it.
		if (this.mReceivers != null) {
			for (Object receiverOrListener : this.mReceivers) {
				if (receiverOrListener instanceof BroadcastReceiver) {
					this.unregisterReceiver((BroadcastReceiver) receiverOrListener);
				} else if (receiverOrListener instanceof InputManager.InputDeviceListener) {
					InputManager inputManager = (InputManager) this
							.getSystemService(Context.INPUT_SERVICE);

					inputManager
							.unregisterInputDeviceListener((InputManager.InputDeviceListener) receiverOrListener);
				}
			}
		}

		this.mWriteActionManager = null;

		killProcess();
		return;
	}

	private void killProcess() {
		new Handler().post(new Runnable() {
			public void run() {
			}
		});
	}

	@Override
	public int getDocType() {
		return 0;
	}

	@Override
	public View.OnClickListener getClickListener(int actionbarID) {
		// One action manager serves as click listener for every action bar id and menu id.
		return this.mWriteActionManager;
	}

	@Override
	public MenuItem.OnMenuItemClickListener getMenuClickListener(int actionMenuID) {
		return this.mWriteActionManager;
	}

	public DocumentSessionManager getDocumentSessionManager() {
		return this.documentSessionManager;
	}

	@Override
	public String getSideSyncDocPath() {
		String targetPath = null;
		String absExtPath = null;

		// With no session the result is null; for an unmodified, saved file it is the file's own
		// path.
		if (null != this.documentSessionManager) {
			targetPath = documentSessionManager.getFilePath();
			boolean isNewFile = documentSessionManager.isNewFile();
			boolean isExternalModified = documentSessionManager.isModified();
			// A new or modified document is first saved as a timestamped copy under the external
			// storage directory, and that copy's path is returned.
			if (isNewFile || isExternalModified) {
				mIsSideSyncSaved = true;
				absExtPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String docName = documentSessionManager.getFilename();
				// For report.docx the copy becomes report_<millis>.docx; a name without a dot is
				// kept whole.
				int extPos = docName.lastIndexOf(".");
				if (extPos < 0) extPos = docName.length();
				String noExtFileName = docName.substring(0, extPos);
				noExtFileName += "_"
						+ System.currentTimeMillis()
						+ docName.substring(extPos, docName.length());

				// The directory is created when missing or when a non-directory has the name.
				String saveDirEx = absExtPath + "/.Hnc/file/sidesync";
				File saveDir = new File(saveDirEx);
				if (!saveDir.exists() || !saveDir.isDirectory())
					saveDir.mkdirs();

				mTargetPath = saveDirEx + "/" + noExtFileName;

				// The temp path mirrors onPreSave: same file name, in the app's files directory.
				mTempSaveFilePath = this.getFileStoragePath() + "/"
						+ FileUtils.getFileName(mTargetPath);
				mExistsTargetPath = false;

				File checkFile = new File(mTargetPath);
				if (checkFile.exists()) {
					checkFile.delete();
					Log.d("PH", "SideSync TempFile delete");
				}

				// The save identifier comes from the file type: 0 gives 182, 2 and 6 give 151, 1,
				// 3, 5 and 7 give 162 when the document holds macros, and everything else keeps
				// 161.
				int identifier = 161;
				int fileType = documentSessionManager.getFileType();
				switch (fileType) {
				case 0:
					identifier = 182;
					break;
				case 1:
				case 3:
				case 5:
				case 7:
					if (this.writeInterface.isContainedMacro(this.getDocId())) {
						identifier = 162;
					}
					break;
				case 2:
				case 6:
					identifier = 151;
					break;
				default:
					break;
				}

				// mIsSideSyncSaved was set above, so the filter callbacks for this save skip the
				// normal open and save handling.
				this.writeInterface.save(this.getDocType(), this.getDocId(),
						mTargetPath, identifier);
				// Blocks the calling thread, polling every 100 ms, until the saved copy appears on
				// disk.
				while (!checkFile.exists()) {
					try {
						Log.d("PH",
								"wating for created SideSync TempFile : current file exist : "
										+ checkFile.exists());
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Log.d("PH", "SideSync TempFile." + checkFile.exists());
				targetPath = mTargetPath;

			}

		}
		return targetPath;
	}

	@Override
	public int getSideSyncFocusedPage() {
		int focusedPage = 0;
		if (writeInterface != null) {
			focusedPage = writeInterface.getCurrentPage(this.getDocId());
		}

		return focusedPage;
	}

	public int getStatus() {
		return mStatus;
	}

	public boolean openNewDocument() {
		// Only the first call opens: it resets docId to -1 and moves loadState to STATE_DEFAULT.
		// Later calls just make this activity the engine's active document again and return true.
		if (this.getLoadState() == STATE_NONE) {
			this.setDocId(-1);
			this.setLoadState(STATE_DEFAULT);
		} else {
			NativeInterface doc = NativeInterface.getInstance();
			if (doc != null)
				doc.setActiveDocument(this);

			return true;
		}

		Intent intent = this.getIntent();
		// A missing intent finishes the activity and returns false, which makes onResume call
		// finish again.
		if (intent == null) {
			this.finish();
			return false;
		}

		// A new file from this app's own file provider (NewFileTask) is opened as the file it
		// serves: its provider_files root is the cache's folder of that name.
		if ((getPackageName() + ".fileprovider").equals(intent.getData().getAuthority()))
			intent.setDataAndType(Uri.fromFile(new File(getCacheDir(), intent.getData().getPath())), intent.getType());
		// The scheme is read after the provider rewrite above; the session is built before the
		// check, and anything other than "file" throws IllegalArgumentException.
		final String scheme = intent.getScheme();
		String path = IntentHelper.resolveFileName(
				this.getContentResolver(), intent);
		this.session = new AndroidDocumentSession(this, intent.getDataString());
		if ("file".equals(scheme) == false) {
			throw new IllegalArgumentException("Unexpected scheme: " + scheme);
		}

		String rawFilePath = intent.getData().getPath();
		boolean intentIsBoardFile = intent.getBooleanExtra("isBoardFile",
				false);
		// Board files show the display name from the extras instead of the resolved file name.
		if (intentIsBoardFile) {
			String displayName = intent.getStringExtra("file_display_name");
			path = displayName;
		}

		if (path == null) {
			this.finish();
			return false;
		}

		// The session is opened before the manager wraps it, so the manager starts with an open
		// session.
		this.session.put((Object) "rawFilePath", (Object) rawFilePath);
		this.session.open();

		this.documentSessionManager = new DocumentSessionManager(this,
				this.writeInterface, this, this.session, new Handler());

		boolean newFile = intent.getBooleanExtra("newfile", false);
		// With no dot, lastIndexOf returns -1 and ext becomes the whole path.
		String ext = path.substring(path.lastIndexOf('.') + 1);
		boolean templateFile = intent.getBooleanExtra("templatefile", false)
				|| ext.equals("hwdt");

		// New and template files get a number before the extension: "Doc.docx" with number "2"
		// becomes "Doc2.docx". checkNewFileNumber returns null here, so only subclasses change the
		// name.
		if (newFile || templateFile) {
			String newNumber = this.checkNewFileNumber();
			if (newNumber != null) {
				path = path.substring(0, path.lastIndexOf('.')) + newNumber
						+ "." + ext;
			}
		}

		this.documentSessionManager.setFileName(path);
		this.documentSessionManager.setNewFile(newFile);
		this.documentSessionManager.setModified(false);
		this.documentSessionManager.setChartLoading(false);
		this.documentSessionManager.setSaving(false);
		this.documentSessionManager.setEncoding(encoding);
		this.documentSessionManager.setOnlineFile(intent.getBooleanExtra(
				"isOnlineFile", false));
		this.documentSessionManager.setTemplateFile(templateFile);
		this.documentSessionManager.setBoardFile(intentIsBoardFile);
		{
			String cachedFileRealPath = getIntent().getStringExtra(
					"local_contenturi_realpath");
			this.documentSessionManager
					.setCachedFileRealpath(cachedFileRealPath);
			// A "transient" data URI counts as cached when originalUri is a content URI, unless
			// the real path extra is present.
			if (intent.getData().toString().contains("transient")) {

				this.documentSessionManager
						.setCachedFile(originalUri.toString().startsWith(
								"content://"));
				if (cachedFileRealPath != null) {
					this.documentSessionManager.setCachedFile(false);
				}
			}
		}

		// Backup status comes from the suffix registered under index 2, compared
		// case-insensitively.
		String suffix = FileSuffixes.getSuffix(2);
		boolean isBackupFile = false;
		if (suffix != null) {
			isBackupFile = path.toLowerCase().endsWith(suffix.toLowerCase());
		}

		this.documentSessionManager.setBackupFile(isBackupFile);

		this.setTitle(path);

		// Document info is loaded on a background thread, so opening is not held up on the UI
		// thread.
		new Thread(new Runnable() {
			public void run() {
				documentSessionManager.loadAndCacheDocumentInfo();
			}
		}).start();

		return true;
	}

	public void hanldeSoftKeyboard(boolean isOn) {
		this.hideSoftKeyboard();
	}

	protected abstract IWriteActionManager createWriteAcionManager();

	protected abstract IWriteUIManager createUIManager();

	protected abstract IWriteStatusManager createWriteStatusManager();

	protected abstract WriteEventHandler createEventHandler(
			WriteInterface writeInterface);

	public SelectionHandler createSelectionHandler() {
		SelectionHandler selectionHandler = new SelectionHandler(this,
				getWriteView());
		return selectionHandler;
	}

	public ViewerShapeSelectionHandler createViewerShapeSelectionHandler() {
		ViewerShapeSelectionHandler selectionHandler = new WriteViewerShapeSelectionHandler(
				this);
		return selectionHandler;
	}

	public abstract IWriteContextMenuHandler createContextMenuHandler();

	private void handleNativeBackgroundJobOnPaused() {
		// Runs only when the screen is not hidden and no save is in progress.
		if (!this.mActivityHided
				&& (this.documentSessionManager == null || !this.documentSessionManager
						.isSaving())) {
			// An interrupted open is closed and loadState reset to 0 (STATE_NONE), so the next
			// onResume opens the file again through openNewDocument.
			if (this.mStatus == STATE_FILTERING) {
				this.writeInterface.close(this.getDocType(), this.getDocId());
				this.mStatus = STATE_NONE;
				this.setLoadState(0);
			} else if (this.mStatus == STATE_LAYOUTING) {
				// An interrupted layout is stopped and flagged, so onResume restarts it instead of
				// reopening.
				this.writeInterface.stopBackgroundJob(this);
				this.isLayoutStopped = true;
				this.mStatus = STATE_DEFAULT;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {

		this.mActivityHided = false;
		// Clearing the hidden flag first lets onResume take its normal relayout or open path.
		switch (requestCode) {

		// Request code 4097 finishes the activity through finish, which still applies the save
		// prompts.
		case 4097:
			this.finish();
			break;

		case 9999065:
			this.mActivationStatus = ACTIVATION_PASSED;
			break;
		default:
			mWriteActionManager.onActivityResult(requestCode, responseCode,
					intent);
			break;

		} // end of switch

	}

	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The current document and session are closed before the new intent replaces the old one.
		this.closeCurrentDocument();
		this.setIntent(intent);

		// The activity finishes and the new intent is scheduled to start again 500 ms later.
		this.requestRelaunch(intent, 0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		this.mALCHelper.onWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	protected void requestRelaunch(Intent intent, int what) {

		this.finish();
		this.redirectIntent(intent, 500L, what);
		this.getHandler().post(new Runnable() {
			public void run() {
				overridePendingTransition(0, 0);
			}
		});
	}

	protected void redirectIntent(Intent intent, long delay, int requestCode) {

		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		// FLAG_UPDATE_CURRENT replaces the extras of a pending intent with the same request code,
		// so the newest intent is the one launched.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
				pendingIntent);

	}


	@Override
	public void onFindStarted(final int amount) {

		// Layout is stopped on the UI handler, so a search does not compete with background
		// paging.
		this.getHandler().post(new Runnable() {

			public void run() {
				getWriteInterface().stopBackgroundJob(AbstractWriteActivity.this);
			}
		});
	}

	@Override
	public void onFindFinished(final int amount, final int found) {
		this.getHandler().post(new Runnable() {
			public void run() {
				// Only a search that found something moves the view.
				if(found != 0)
				{
					// the found text remains highlighted, so only the view
					// position has to be synced.
					getWriteView().syncMoveForCurrentSelection();
				}
			}
		});
	}

	public void setActionBarProgressIndicator(boolean show) {
		ActionBarManager actionbarManager = this.getActionbarManager();
		final int orientation = this.getResources().getConfiguration().orientation;
		actionbarManager.setProgressIndeterminate(show);
	}

	public Menu getActionbarMenu() {

		return actionBarMenu;
	}

	@Deprecated
	public boolean quit(int saveSwap) {
		return false;
	}

	protected String checkNewFileNumber() {
		return null;
	}

	@Override
	public void onChartLoaded() {
		this.documentSessionManager.setChartLoading(false);
	}

	@Override
	public void onChartLoading() {
		this.documentSessionManager.setChartLoading(true);
	}

	@Override
	public void onChartInserted(int type, int shapeIndex) {
		// These callbacks come from the engine and use eventHandler, which is built in the first
		// onResume.
		this.eventHandler.onChartInserted(type, shapeIndex);
	}

	@Override
	public void onShapeChanged(int type, int shapeIndex) {
		this.eventHandler.onShapeChanged(type, shapeIndex);
	}

	@Override
	public void onShapeGrouped(int type, int shapeIndex) {
		this.eventHandler.onShapeGrouped(type, shapeIndex);
	}

	@Override
	public void onShapeInserted(int type, int shapeIndex) {
		this.eventHandler.onShapeInserted(type, shapeIndex);
	}

	@Override
	public void onShapeUngrouped(int type, int shapeIndex) {
		this.eventHandler.onShapeUngrouped(type, shapeIndex);
	}

	@Override
	public void onShapeSelected(int type, int shapeIndex) {
		this.eventHandler.onShapeSelected(type, shapeIndex);
	}

	@Override
	public void onMoved() {
		// repaints the view to see the scrolling
		if (isUiThread()) {
			// invalidate must run on the UI thread; from other threads postInvalidate queues the
			// repaint.
			this.writeView.invalidate();
		} else {
			this.writeView.postInvalidate();
		}
	}

	@Override
	public void onMovedBy(float dx, float dy) {
		if (isUiThread()) {
			this.writeView.invalidate();
		} else {
			this.writeView.postInvalidate();
		}
	}

	@Override
	public void onUndoRedo(boolean canUndoRedo, int remainedAmount) {
		this.eventHandler.onUndoRedo(canUndoRedo, remainedAmount);
	}

	@Override
	public void onZoomChanged() {
		this.writeView.onZoomChanged();
	}

	@Override
	public void onPasted() {
		this.eventHandler.onPasted();
	}

	@Override
	public void onDrawingCached() {
		this.eventHandler.onDrawingCached();
	}

	@Override
	public void onRendered() {
	}

	@Override
	public void onFontDelayLoadEnded() {
		if (this.getWriteView() != null) {
			this.getWriteView().postInvalidate();
		}
	}

	@Override
	public void onLowNativeMemory() {
		int status = this.mStatus;
		this.mIsLowMemory = true;
		// While an open is running, the engine is asked to stop it, the status returns to NONE,
		// the low-memory dialog is posted and any temp save file is deleted.
		if (status == STATE_FILTERING) {
			this.writeInterface.requestStopFiltering(this.getDocType(),
					this.getDocId());
			this.mStatus = STATE_NONE;

			System.gc();

			this.getHandler().post(new Runnable() {
				public void run() {
					showLowMemoryDlg();
				}
			});

			if (this.mTempSaveFilePath != null) {
				File tempFile = new File(this.mTempSaveFilePath);
				tempFile.delete();
			}
		} else {
			// A running layout is stopped and flagged for restart on resume; in every case the
			// dialog is posted afterwards.
			if (status == STATE_LAYOUTING) {
				this.writeInterface.stopBackgroundJob(this);
				this.isLayoutStopped = true;
				this.mStatus = STATE_DEFAULT;
			}
			System.gc();
			this.getHandler().post(new Runnable() {
				public void run() {
					showLowMemoryDlg();
				}
			});
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A fresh receiver is built on each onPostCreate; the flag keeps it from being registered
		// twice.
		mMediaActionReceiver = new MediaActionReceiver(this);
		if (!mediaActionReceiverRegistered) {
			registerReceiver(mMediaActionReceiver,
					MediaActionReceiver.getIntentFilter());
			mediaActionReceiverRegistered = true;
		}
	}

	protected void onMediaActionPerformed(String action) {
		// Only an unmount while the window is active closes the screen, through super.finish with
		// no save prompt.
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
				&& getWindow().isActive()) {
			finishQuietly();
		}
	}

	protected void finishQuietly() {
		super.finish();
	}

	protected boolean isUsedMemoryMonitor() {
		return false;
	}

	public WriteMemoryMonitor getMemoryMonitor() {
		return mMemoryMonitor;
	}

	@Override
	public void onFiltering(final int actionType, int groupFileType, int subType,
			int recentPageNumber) {
		// Progress is ignored while the side-sync copy is being saved.
		if (!mIsSideSyncSaved) {
			if (this.filterListener != null) {
				this.filterListener.onFiltering(actionType, recentPageNumber);
			}
			this.eventHandler.onFiltering(actionType, recentPageNumber);
		}
	}

	@Override
	public void onFilterStarted(final int actionType, int groupFileType, int docId, final int result) {
		if (!mIsSideSyncSaved) {
			// The engine's docId is adopted here, so later calls use the document the filter is
			// working on.
			this.setDocId(docId);
			this.mStatus = STATE_FILTERING;
			// For action type 1 the status goes back to DEFAULT and the session is marked as
			// saving; any other type leaves FILTERING.
			if (actionType == 1) {
				this.mStatus = STATE_DEFAULT;
				if (this.documentSessionManager != null) {
					this.documentSessionManager.setSaving(true);
				}
			}
			if (this.filterListener != null) {
				this.filterListener.onFilterStarted(actionType, result);
			}
			if (this.eventHandler != null) {
				this.eventHandler.onFilterStarted(actionType, result);
			}
			this.isFiltering = true;
			// The action bar items are hidden and the progress shown on the UI thread.
			this.getHandler().post(new Runnable() {
				public void run() {
					onPostFilterStarted();
				}
			});
		}
	}

	@Override
	public void onFilterEnded(final int actionType, int groupFileType, int subType, final int result) {

		// The end of the side-sync save only clears the flag; no state, UI or session change
		// follows.
		if (mIsSideSyncSaved) {
			mIsSideSyncSaved = false;
			return;
		}

		this.mStatus = STATE_DEFAULT;
		if (this.filterListener != null) {
			this.filterListener.onFilterEnded(actionType);
		}
		// In sync export mode only the saving flag is cleared, and onPostFilterEnded is not
		// posted.
		if (this.isSyncExportMode()) {
			this.documentSessionManager.setSaving(false);
		} else {
			// For type 0, result 0 means loaded: loadState becomes 2, the UI and event handler are
			// told, and the author is set.
			if (actionType == 0) {
				switch (result) {
				case 0: {
					this.setLoadState(2);
					this.mWriteUIManager.handleAfterDocumentLoaded();
					this.eventHandler.onFilterEnded(actionType);
					this.AddAuthor();
					break;
				}
				case 1: {
					// Results 1 to 6 and 8 show a message whose OK finishes the activity; they
					// return before onPostFilterEnded is posted. Other results fall through like a
					// success.
					this.showFinishMsgDialog(
							getApplicationName(),
							getString(R.string.msg_canceled_to_open));
					return;
				}
				case 2: {
					this.showFinishMsgDialog(getApplicationName(),
							getString(R.string.msg_failed_to_open));
					return;
				}
				case 3: {
					this.showFinishMsgDialog(getApplicationName(),
							getString(R.string.msg_encryped_file));
					return;
				}
				case 4:
				case 5: {
					this.showFinishMsgDialog(getApplicationName(),
							getString(R.string.password_Incorrect));
					return;
				}
				case 6: {
					this.showFinishMsgDialog(getApplicationName(),
							getString(R.string.msg_failed_to_open));
					return;
				}
				case 8: {
					this.showFinishMsgDialog(getApplicationName(),
							getString(R.string.msg_invalid_version));
					return;
				}
				default:
					break;
				}
			} else if (actionType == 1) {
				// Result 9 and the two print modes skip the copy; otherwise the temp file is
				// copied to the target.
				if (result != 9 && !this.saveForPrint
						&& !this.mSavePdfForPrint) {
					File targetTempFile = new File(this.mTempSaveFilePath);
					boolean isFileCopied = true;
					try {
						FileUtils.copyFile(targetTempFile, new File(
								this.mTargetPath));
					} catch (Exception e) {
						e.printStackTrace();
						isFileCopied = false;
					} finally {
						// The temp file is deleted and its path cleared whether or not the copy
						// worked.
						if (!targetTempFile.delete()) {
							Log.w(TAG, "Failed to delete temporary file for save.");
						}
						this.mTempSaveFilePath = null;
					}
					// When the copy fails, a toast reports the target and the method returns
					// without calling onPostSave.
					if (!isFileCopied) {
						this.eventHandler.onFilterEnded(actionType);
						this.getWriteUIManager()
								.showToastMessage(
										String.format(
												this.getString(R.string.msg_failed_to_save),
												this.mTargetPath));
						File temp = new File(this.mTargetPath);
						// length() is 0 for both an empty file and a missing one, so either case
						// leads to the delete.
						if (temp.length() < 1L) {
							temp.delete();
						}
						return;
					}
				}

				// Saving is cleared before onPostSave, which may finish the activity.
				this.documentSessionManager.setSaving(false);
				this.onPostSave(result);
			}

			// The action bar is restored after a load or a save.
			this.getHandler().post(new Runnable() {
				public void run() {
					onPostFilterEnded();
				}
			});
		}
	}

	public void setFilterListener(WriteFilterListener listener) {
		this.filterListener = listener;
	}

	public void SetActivityHided(boolean hided) {
		this.mActivityHided = hided;
	}

	@Override
	public void onDocumentModified() {
		this.documentSessionManager.setModified(true);
		// The engine fills modifiedBounds with the changed area of the page.
		this.writeInterface.getModifiedBounds(this.getDocType(), this.getDocId(),
				this.modifiedBounds);
		// A zero width means no specific area, so the whole view is repainted; otherwise only that
		// rectangle is marked before the repaint.
		if (this.modifiedBounds.getWidth() == 0) {
			this.writeView.postInvalidate();
		} else {
			this.writeView.setInvalidRect(this.modifiedBounds.getLeft(),
					this.modifiedBounds.getTop(),
					this.modifiedBounds.getRight(),
					this.modifiedBounds.getBottom());
			this.writeView.postInvalidate();
		}
		this.eventHandler.onDocumentModified();
	}

	@Override
	public void onLayoutStarted(int totalPageCount) {
		this.isLayouting = true;
		// While LAYOUTING, onPause and low memory stop the job and flag it for restart.
		this.mStatus = STATE_LAYOUTING;
		this.eventHandler.onLayoutStarted(totalPageCount);
	}

	@Override
	public void onLayouting(int currentPage, boolean calculateScrollBar) {
		this.eventHandler.onLayouting(currentPage, calculateScrollBar);
	}

	@Override
	public void onLayoutEnded(final int totalPageCount, int currentPage) {
		this.mStatus = STATE_DEFAULT;
		this.eventHandler.onLayoutEnded(totalPageCount, currentPage);

		// The backup thumbnail is made after the first layout ends only; later layouts do not
		// repeat it.
		if (!this.mIsCreateThumbnail) {
			this.mIsCreateThumbnail = true;
			this.runOnUiThread(new Runnable() {
				public void run() {
					AbstractWriteActivity.this.saveBackupThumbnail();
				}
			});
		}

		// Also first layout only: the view is shown, any search key from the intent is searched,
		// the default UI is posted, and a side-sync page other than -1 is jumped to.
		if (!this.mIsInitUI) {
			this.mIsInitUI = true;
			this.getHandler().post(new Runnable() {
				public void run() {
					if (writeView != null) {
						writeView.setVisibility(View.VISIBLE);
					}
					handleFindKey();
				}
			});
			this.getHandler().post(new UpdateDefaultUiRunnable(this));
			if (this.mSideSyncFocusedPage != -1) {
				this.getHandler().post(new Runnable() {
					public void run() {
						writeInterface.changePage(getDocId(), mSideSyncFocusedPage);
						onPageChanged(mSideSyncFocusedPage);
					}
				});

			}
		}

		return;
	}

	@Override
	public void onPageChanged(int pageIndex) {
		this.eventHandler.onPageChanged(pageIndex);
	}

	@Override
	public void onPositionSelected() {
		this.eventHandler.onPositionSelected();
	}

	public void onFlingRightToLeftAtRear() {
		onFlingLeft(null, null, 0);
	}

	public boolean onFlingLeft(MotionEvent e1, MotionEvent e2,
			float velocityInPixelsPerSecond) {
		Log.e("RearGesture", "onFlingLeft");
		return false;
	}

	public boolean onFlingRight(MotionEvent e1, MotionEvent e2,
			float velocityInPixelsPerSecond) {
		Log.e("RearGesture", "onFlingRight");
		return false;
	}

	public boolean onFlingUp(MotionEvent e1, MotionEvent e2,
			float velocityInPixelsPerSecond) {
		int docId = this.getDocId();
		int pageIndex = this.writeInterface.getCurrentPage(docId);
		// Moves to the next page unless on the last one: with 5 pages and page index 4 nothing
		// happens. While the page count is still -1 no page qualifies.
		if (pageIndex < mTotalPageCount - 1) {
			this.writeInterface.changePage(docId, pageIndex + 1);
			this.onPageChanged(pageIndex + 1);
		}
		Log.e("RearGesture", "onFlingUp");
		return false;
	}

	public boolean onFlingDown(MotionEvent e1, MotionEvent e2,
			float velocityInPixelsPerSecond) {
		int docId = this.getDocId();
		int pageIndex = this.writeInterface.getCurrentPage(docId);
		// Moves back only from page index 1 or above.
		if (0 < pageIndex) {
			this.writeInterface.changePage(docId, pageIndex - 1);
			this.onPageChanged(pageIndex - 1);
		}
		Log.e("RearGesture", "onFlingDown");
		return false;
	}

	@Override
	public void onTextSearchFailed() {
	}

	@Override
	public void onTextSearchSucessed() {
	}

	@Override
	public void onNextTextSearchItem(boolean isAdded) {
	}

	@Override
	public void onPreviousTextSearchItem(boolean isAdded) {
	}

	public boolean isOnPause() {
		return this.isPauseState;
	}

	public void setShowUiMainLayoutMargin(int left, int top, int right,
			int bottom) {
		FrameLayout mainUi = (FrameLayout) this
				.findViewById(R.id.write_main_ui);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainUi
				.getLayoutParams();

		params.leftMargin = left;
		params.topMargin = top;
		params.rightMargin = right;
		params.bottomMargin = bottom;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public boolean isShowingKeyboard() {
		return mShowingKeyboard;
	}

	public void setShowingKeyboard(boolean showingKeyboard) {
		mShowingKeyboard = showingKeyboard;
	}

	public boolean getShowingKeyboardonShape() {
		return this.isShowKeyboardonShape;
	}

	public void setShowingKeyboardonShape(boolean isShowKeyboardonShape) {
		this.isShowKeyboardonShape = isShowKeyboardonShape;
	}

	public boolean isSyncExportMode() {
		return mSyncExportMode;
	}

	public void setSyncExportMode(boolean val) {
		mSyncExportMode = val;
	}

	public boolean isReadyNativeView() {
		return this.mReadyNativeView;
	}

	public void setReadyNativeView(boolean readyWriteView) {
		this.mReadyNativeView = readyWriteView;
	}

	public boolean softKeyboardAvailable() {
		return !hasAttachedKeyboardDevice();
	}

	/**
	 * The password dialog created when viewer opening passwords protection
	 * document.
	 */
	public IDocPassword getPasswordDialog() {
		return new PasswordDialog(this);
	}

	protected abstract int getLayoutId();

	@Override
	public void onChartCloned(int type, int shapeIndex) {
		this.eventHandler.onChartCloned(type, shapeIndex);
	}

	@Override
	public void onHyperlinkRemoved() {
		this.eventHandler.onHyperlinkRemoved();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ZOOM_LIST:
			// Both builders are made on first use and reused; an unknown id returns null.
			if (this.zoomListDialogBuilder == null) {
				this.zoomListDialogBuilder = new ZoomList(this, this);
			}
			dialog = this.zoomListDialogBuilder.getDialog();
			break;
		case DIALOG_GOTO:
			if (this.gotoDialogBuilder == null) {
				this.gotoDialogBuilder = new Goto(this, this);
			}
			dialog = this.gotoDialogBuilder.getDialog();
			break;
		}
		return dialog;
	}

	public boolean isPreviewMode() {
		// Computed once from the intent action and cached, so a later setIntent does not change
		// the answer.
		if (this.isPreviewMode != null) {
			return this.isPreviewMode;
		}
		Intent intent = this.getIntent();
		this.isPreviewMode = false;
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.tf.intent.action.PREVIEW")) {
					this.isPreviewMode = true;
				}
			}
		}
		return this.isPreviewMode;
	}

	public void startActionMode() {
	}

	public boolean useActionbarManager() {
		return true;
	}

	protected abstract ActionPerformer createActionPerformer();

	public void onSizeChanged() {
		// Outside normal window mode, once the root view is as big as the screen, the window state
		// is checked again.
		if (this.mActivityRootView != null && !SamsungUtils.isNormalWindow()) {
			float[] screen = DisplayUtils2.getScreenSize(this);
			int activityW = this.mActivityRootView.getMeasuredWidth();
			int activityH = this.mActivityRootView.getMeasuredHeight();

			if (activityW == screen[0] && activityH == screen[1]) {
				/* set Samsung Mobile UX window state */
				View writeView = findViewById(R.id.write_view);
				if (writeView != null)
					SamsungUtils.checkWindowState(this, writeView);
			}
		}
		// Debounced: three changes 100 ms apart give one message, 400 ms after the last.
		this.mMessageHandler.removeMessages(MESSAGE_ON_SIZE_CHANGED);
		this.mMessageHandler.sendEmptyMessageDelayed(MESSAGE_ON_SIZE_CHANGED, 400L);
	}

	@Override
	public int getLoadState() {
		return this.loadState;
	}

	public void showFinishMsgDialog(final String title, final String msg) {
		this.runOnUiThread(new Runnable() {

			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						AbstractWriteActivity.this);
				alertDialog.setTitle(title);
				alertDialog.setMessage(msg);
				// OK goes through finish, so a modified document still gets its save prompt.
				alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				alertDialog.create().show();
			}
		});

	}

	@Override
	public int getTotalPageCount() {
		return this.mTotalPageCount;
	}

	@Override
	public void setTotalPageCount(int totalPageCount) {
		this.mTotalPageCount = totalPageCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mALCHelper.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public boolean isLowMemory() {
		return this.mIsLowMemory;
	}

	public void hideSoftKeyboard(final Runnable action) {
		this.runOnUiThread(new Runnable() {

			public void run() {
				InputMethodManager manager = getInputMethodManager();
				// The action runs after the hide request even when the manager or view is missing.
				if (manager != null && writeView != null) {
					manager.hideSoftInputFromWindow(writeView.getWindowToken(), 0);
				}

				if (action != null) {
					action.run();
				}
			}
		});

	}

	public void showSoftKeyboard() {
		this.showSoftKeyboard(null);
	}

	public void showSoftKeyboard(final Runnable action) {
		// With a hardware keyboard attached nothing is shown, but the action still runs on the UI
		// thread.
		if (this.softKeyboardAvailable()) {
			final View v = this.writeView;

			final InputMethodManager manager = (InputMethodManager) AbstractWriteActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			this.runOnUiThread(new Runnable() {
				public void run() {
					manager.showSoftInput(v, 0);
					if (action != null) {
						action.run();
					}
				}
			});
		} else {

			if (action != null) {
				this.runOnUiThread(action);
			}
		}
	}

	public IWriteUIManager reCreateUIManager() {
		return this.createUIManager();
	}

	public boolean savePdfForPrint() {
		return this.mSavePdfForPrint;
	}

	public boolean saveForPrint() {
		return this.saveForPrint;
	}

	public Drawable getCaretHandlerImage() {
		TypedArray s = this.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.textSelectHandle });
		Drawable d = s.getDrawable(0);
		return d;
	}

	public void addActionModeChangeListener(
			ActionModeChangeListener listener) {
		this.actionModeChangeListeners.add(listener);
	}

	public void clearActionModeChangeListeners() {
		if (this.actionModeChangeListeners != null) {
			this.actionModeChangeListeners.clear();
		}
	}

	public void setActionMode(int actionMode) {
		// Listeners get (old, new) only when the mode changes; the field is stored in either case.
		if (this.mActionMode != actionMode) {
			for (int i = 0; i < actionModeChangeListeners.size(); i++) {
				((ActionModeChangeListener)
						this.actionModeChangeListeners.get(i)).onActionModeChanged(
						this.mActionMode, actionMode);
			}
		}
		this.mActionMode = actionMode;
	}

	public int getActionMode() {
		return this.mActionMode;
	}

	public boolean useFormatToolbar() {
		return true;
	}

	public boolean isDragNDropEnabled() {
		return true;
	}

	public boolean canMakeThumbnail() {
		// No thumbnail without a session, for new files, for cache files, or for file types 6 and
		// 7.
		if (documentSessionManager == null
				|| documentSessionManager.isNewFile()
				|| getIntent().getBooleanExtra("is_cache_file", false)
				|| documentSessionManager.getFileType() == 6
				|| documentSessionManager.getFileType() == 7) {
			return false;
		}

		// Among templates only "hwdt" qualifies: "plan.hwdt" gives true, "plan.dotx" gives false.
		if (documentSessionManager.isTemplateFile()) {
			String filename = documentSessionManager.getFilename();
			String ext = filename.substring(filename.lastIndexOf('.') + 1);

			if (ext.equals("hwdt")) {
				return true;
			}

			return false;
		} else {
			return true;
		}
	}

	public boolean canMakeThumbnailOnDestory() {
		if (documentSessionManager == null
				|| documentSessionManager.isNewFile()) {
			return false;
		}

		return true;
	}

	public boolean isUseAutoFit() {
		return true;
	}

	public void saveThumbnail() {
		if (!canMakeThumbnail()) {
			return;
		}
		if (this.writeInterface == null) {
			return;
		}

		Bounds outSize = new Bounds();
		writeInterface.getPageBounds(this.getDocId(), 0, outSize);
		int docWidth = outSize.getWidth();
		int docHeight = outSize.getHeight();

		// The height is the ratio of the page's longer side to its shorter side times 400: a
		// 600x800 page gives (800/600)*400 = 533, and so does 800x600.
		int height = docWidth < docHeight
				? (int) ((float) docHeight / docWidth * DEFAULT_THUMBNAIL_WIDTH)
				: (int) ((float) docWidth / docHeight * DEFAULT_THUMBNAIL_WIDTH);

		DefaultViewUtil.saveBackupThumbnail(this, thumbnailSource(), this.documentSessionManager.getFilePath(), DEFAULT_THUMBNAIL_WIDTH, height);

	}

	public void saveBackupThumbnail() {
		if (!canMakeThumbnail()) {
			return;
		}
		if (this.writeInterface == null) {
			return;
		}

		Bounds outSize = new Bounds();
		writeInterface.getPageBounds(this.getDocId(), 0, outSize);
		int docWidth = outSize.getWidth();
		int docHeight = outSize.getHeight();

		int height = docWidth < docHeight
				? (int) ((float) docHeight / docWidth * DEFAULT_THUMBNAIL_WIDTH)
				: (int) ((float) docWidth / docHeight * DEFAULT_THUMBNAIL_WIDTH);

		// The backup path sits next to the document: "/docs/report.docx" gives "/docs/Backup of
		// report.wbk".
		final String filePath = this.documentSessionManager.getFilePath();
		{
			// create backup file path
			int extPos = filePath.lastIndexOf(".");
			int startPos = filePath.lastIndexOf("/");
			if (++startPos < 0) {
				throw new IllegalArgumentException("invalid path : " + filePath);
			}
			String fileNameWithoutExtPos = filePath.substring(startPos, extPos);
			String backupFilePath = filePath.substring(0, startPos)
					+ "Backup of " + fileNameWithoutExtPos + ".wbk";

			// create backup file
			mIsCreateBackupBitmap = true;
			// The flag set above makes the saver's getThumbnail call return a bitmap from an
			// earlier drawing instead of drawing again.
			ActionUtils.addToRecent(this, backupFilePath);
			DefaultViewUtil.saveBackupThumbnail(this, thumbnailSource(), backupFilePath, DEFAULT_THUMBNAIL_WIDTH, height);
		}
	}

	public void setAfterSaveJob(Runnable runnable) {
		mAfterSaveJob = runnable;
	}

	public boolean isEditor() {
		return false;
	}

	public WriteView getWriteView() {
		return this.writeView;
	}

	public void closeCurrentDocument() {
		// The engine closes this document before the session, and the manager is dropped, so
		// finish then sees no modified document.
		writeInterface.close(this);

		if (this.session != null) {
			this.session.close();
			this.session = null;
			this.encoding = null;
		}

		this.documentSessionManager = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		isDialogShowing = false;

		// Each requested permission is stored as false in "permission2.pref", whatever the result.
		final SharedPreferences sharedPref = getSharedPreferences(
				"permission2.pref", MODE_PRIVATE);
		for (String permission : permissions) {
			sharedPref.edit().putBoolean(permission, false).commit();
		}

		notifyPermissionsAreGranted(true, permissions, grantResults);

		List<Integer> mustPermission = new ArrayList<Integer>();

		boolean execute = true;
		// Any denial stops the follow-up; an empty result array counts as all granted.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				execute = false;
			}
		}

		if (execute) {
			// Codes 4, 5 and 6 rerun actions 9999014, 9999015 and 9999019; 11 and 12 send; any
			// other code reruns onCreateBeWraped.
			switch (requestCode) {
			case 4:
				getWriteActionManager().performAction(9999014);
				break;

			case 5:
				getWriteActionManager().performAction(9999015);
				break;

			case 6:
				getWriteActionManager().performAction(9999019);
				break;

			case 11:
			case 12:
				doSend();
				break;

			default:
				// retry the initialization once the permissions are granted
				onCreateBeWraped(null /* Bundle */);
				break;
			}
		}
	}

	@Override
	protected void dexOnMessage() {
		// With the named package installed a dialog explains and OK finishes; otherwise the screen
		// finishes after a one-second wait on a background thread.
		if (SamsungUtils.isInstalledApplication(this,
				"com.beldarex.lordedor.office.sec")) {
			final AlertDialog msgDlg = getDeXWarningDlg();
			msgDlg.setTitle(R.string.app_name);
			msgDlg.setMessage(String.format(
					getString(R.string.dex_on_message_installed_apc),
					getString(R.string.apc_editor_app_name),
					getString(R.string.apc_editor_app_name)));

			msgDlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finishImpl();
						}
					});
			msgDlg.show();
		} else {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					AbstractWriteActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							finishImpl();
						}
					});
				};
			}.start();
		}
	}

	@Override
	protected void dexOffMessage() {
		getHandler().post(new Runnable() {

			public void run() {
				new Handler(Looper.myLooper()).postDelayed(new Runnable() {

					public void run() {
					}
				}, 0);
			}
		});
	}

	public boolean available() {
		boolean available = true;
		boolean finish = false;

		// isDestroyed exists from API 17, so older versions check finishing only.
		if (Build.VERSION.SDK_INT >= 17) {
			if (isFinishing() || isDestroyed()) {
				finish = true;
			}
		} else {
			if (isFinishing()) {
				finish = true;
			}
		}

		if (finish) {
			available = false;
		}

		return available;
	}

	@Override
	protected boolean supportedCheckPermissionOnCreateTime() {
		// Permissions are checked at creation only for file URIs; any other URI, or none, returns
		// false.
		if (originalUri != null)
			return originalUri.getScheme().equals("file");
		else
			return false;
	}

	public boolean isStopDrawingView() {
		return mIsStopDrawingView;
	}

	final void notifyHardKeyboardChange() {
		// A finishing activity sends no keyboard notices.
		if (!isFinishing()) {
			if (hasAttachedKeyboardDevice()) {
				notifyHardKeyboardAttached();
			} else {
				notifyHardKeyboardDetached();
			}
		}
	}

	private void prepareBluetoothKeyboard() {
		// The state is checked now and again on every bond or ACL change broadcast.
		checkConnectionBluetoothKeyboard();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				checkConnectionBluetoothKeyboard();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		registerReceiver(receiver, filter);
		mReceivers.add(receiver);
	}

	/**
	 * Registers for Samsung specific keyboard attach and dock events, looked up
	 * by reflection since the constants exist only on those devices.
	 */
	private void prepareForSamsung() {
		// Each lookup block stands alone: when the first fields are missing, its exception is
		// swallowed and the dock block still runs.
		try {
			Class<?> intentClass = Class.forName("android.content.Intent");
			Field actionField = intentClass.getField("ACTION_USBHID_KEYBOARD_EVENT");
			Field stateExtraField = intentClass.getField("EXTRA_USB_HID_DEVICE_STATE");
			Field detachedField = intentClass.getField("EXTRA_USB_HID_STATE_DETTACHED");
			Field attachedField = intentClass.getField("EXTRA_USB_HID_STATE_ATTACHED");
			String action = (String) actionField.get(null);
			final String stateExtra = (String) stateExtraField.get(null);
			final Integer attachedState = (Integer) attachedField.get(null);
			final Integer detachedState = (Integer) detachedField.get(null);
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// An intent without the state extra counts as detached.
					int state = intent.getIntExtra(stateExtra, detachedState);
					boolean attached = hasAttachedKeyboardDevice();
					if (state == attachedState) {
						mExternalKeyboardState.mUsbKeyboardAttached = true;
					} else if (state == detachedState) {
						mExternalKeyboardState.mUsbKeyboardAttached = false;
					}
					if (attached != hasAttachedKeyboardDevice()) {
						notifyHardKeyboardChange();
					}
				}
			};
			registerReceiver(receiver, new IntentFilter(action));
			mReceivers.add(receiver);
		} catch (Exception e) {
		}
		try {
			Class<?> intentClass = Class.forName("android.content.Intent");
			Field actionField = intentClass.getField("ACTION_DOCK_EVENT");
			Field stateExtraField = intentClass.getField("EXTRA_DOCK_STATE");
			Field keyboardField = intentClass.getField("EXTRA_DOCK_STATE_KEYBOARD");
			Field keyboardUndockedField = intentClass.getField("EXTRA_DOCK_STATE_KEYBOARD_UNDOCKED");
			Field undockedField = intentClass.getField("EXTRA_DOCK_STATE_UNDOCKED");
			String action = (String) actionField.get(null);
			final String stateExtra = (String) stateExtraField.get(null);
			final Integer keyboardState = (Integer) keyboardField.get(null);
			final Integer keyboardUndockedState = (Integer) keyboardUndockedField.get(null);
			final Integer undockedState = (Integer) undockedField.get(null);
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// A keyboard dock state sets the USB flag; the keyboard-undocked and undocked
					// states clear it, and any other state leaves it alone.
					int state = intent.getIntExtra(stateExtra, undockedState);
					boolean attached = hasAttachedKeyboardDevice();
					if (state == keyboardState) {
						mExternalKeyboardState.mUsbKeyboardAttached = true;
					} else if (state == keyboardUndockedState || state == undockedState) {
						mExternalKeyboardState.mUsbKeyboardAttached = false;
					}
					if (attached != hasAttachedKeyboardDevice()) {
						notifyHardKeyboardChange();
					}
				}
			};
			registerReceiver(receiver, new IntentFilter(action));
			mReceivers.add(receiver);
		} catch (Exception e) {
		}
	}

	private void prepareUSBKeyboard() {
		// Below API 16 there is no InputManager listener, so USB keyboards are not tracked.
		if (Build.VERSION.SDK_INT >= 16) {
			final InputManager inputManager = (InputManager) getSystemService(Context.INPUT_SERVICE);
			InputManager.InputDeviceListener listener = new InputManager.InputDeviceListener() {
				public void onInputDeviceAdded(int deviceId) {
					if (checkHardKeyboard(inputManager.getInputDevice(deviceId))) {
						boolean attached = hasAttachedKeyboardDevice();
						mExternalKeyboardState.mUsbKeyboardAttached = true;
						mExternalKeyboardState.mUsbKeyboardId = deviceId;
						if (attached != hasAttachedKeyboardDevice()) {
							notifyHardKeyboardChange();
						}
					}
				}

				public void onInputDeviceRemoved(int deviceId) {
					// Only the remembered device id clears the flag; removing another keyboard
					// changes nothing.
					if (mExternalKeyboardState.mUsbKeyboardId == deviceId) {
						boolean attached = hasAttachedKeyboardDevice();
						mExternalKeyboardState.mUsbKeyboardAttached = false;
						if (attached != hasAttachedKeyboardDevice()) {
							notifyHardKeyboardChange();
						}
					}
				}

				public void onInputDeviceChanged(int deviceId) {
				}
			};
			inputManager.registerInputDeviceListener(listener, getHandler());
			// Devices already connected are scanned once; the first hardware keyboard found is
			// recorded and the loop stops.
			int[] inputDeviceIds = inputManager.getInputDeviceIds();
			for (int i = 0; i < inputDeviceIds.length; i++) {
				int deviceId = inputDeviceIds[i];
				if (!checkHardKeyboard(inputManager.getInputDevice(deviceId))) {
					continue;
				}
				boolean attached = hasAttachedKeyboardDevice();
				mExternalKeyboardState.mUsbKeyboardAttached = true;
				mExternalKeyboardState.mUsbKeyboardId = deviceId;
				if (attached != hasAttachedKeyboardDevice()) {
					notifyHardKeyboardChange();
				}
				break;
			}
			mReceivers.add(listener);
			return;
		}
	}

	public void addExternalKeyboardListener(ExternalKeyboardConnectionListener listener) {
		if (mExternalKeyboardListeners == null) {
			mExternalKeyboardListeners = new ArrayList();
		}
		// Held weakly, so a listener that is no longer referenced elsewhere is dropped during the
		// next notification.
		mExternalKeyboardListeners.add(new WeakReference(listener));
	}

	public void cancelFinishing() {
		// Removes the key that finishImpl reads, along with clearing the finishing flag.
		finishing = false;
		((ContextStore) ContextManager.get(this))
				.remove((Object) "action.save.file_creation");
	}

	public void changeColor(int actionId, int requestCode, Intent intent) {
		// A missing "color" extra passes -1 to the action.
		int color = intent.getIntExtra("color", -1);
		mWriteActionManager.performAction(actionId, Integer.valueOf(color));
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		// The last pointer position from generic motion, such as mouse hover, is kept here.
		mHoverX = event.getX();
		mHoverY = event.getY();
		return super.dispatchGenericMotionEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Alt+A (without Ctrl or Shift) moves focus into the document, or from the document to the
		// action bar's home view.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Alt+A toggles focus between the document and the action bar
			if (!event.isCtrlPressed() && !event.isShiftPressed() && event.isAltPressed()
					&& event.getKeyCode() == KeyEvent.KEYCODE_A) {
				if (!writeView.isFocused()) {
					writeView.requestFocus();
					return true;
				}
				View view = getActionbarManager().getHomeView();
				if (view != null) {
					view.requestFocus();
				}
				return true;
			}
			// Tab outside the document moves focus forward; when the next stop would be the
			// document, focus goes to the TTS stop button if speech is running, otherwise to the
			// action bar.
			if (event.getKeyCode() == KeyEvent.KEYCODE_TAB && !writeView.hasFocus()) {
				View currentFocus = getCurrentFocus();
				if (currentFocus != null) {
					View next = currentFocus.focusSearch(View.FOCUS_FORWARD);
					View ttsStopButton = findViewById(R.id.write_text_to_speech_stop_button);
					if (!next.equals(writeView)) {
						if (ttsStopButton.isHovered()) {
							ttsStopButton.setHovered(false);
						}
						next.setFocusable(true);
						next.setFocusableInTouchMode(true);
						next.requestFocus();
						return true;
					}
					View actionbarView = getActionbarManager().getHomeView();
					if (ttsStopButton != null && mWriteActionManager.getTtsHelper().isSpeaking()) {
						ttsStopButton.requestFocus();
						ttsStopButton.setHovered(true);
						return true;
					}
					if (actionbarView != null) {
						actionbarView.requestFocus();
						return true;
					}
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	protected void doSend() {
	}

	public Menu getActiveActionMenu() {
		return mActiveActionMenu;
	}

	@Override
	public String getApplicationName() {
		return getString(R.string.tfwrite);
	}

	public ClipboardManager getClipboardManager() {
		return (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public String getClipboardPath() {
		return getCacheDir().getAbsolutePath() + "/provider_files/";
	}

	@Override
	public int getDocId() {
		return docId;
	}

	public String getEncoding() {
		return encoding;
	}

	public WriteEventHandler getEventHandler() {
		return eventHandler;
	}

	public String getFileStoragePath() {
		return FileUtils.getFilesDirPath(this);
	}

	public InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	protected abstract int getMenuId();

	/** Pastes what the system clipboard held (its text) at the selection. */
	public void paste(com.tf.thinkdroid.write.ni.edit.ClippedData clippedData) {
		// Only the clipboard text is pasted, and only while a document id has been assigned (0 or
		// more).
		if (clippedData.text != null && docId >= 0) {
			writeInterface.pasteContents(getDocType(), docId, 1, clippedData.text.toString());
		}
	}

	/** Sets the action bar's icons anew, after the theme or the layout changed. */
	protected void reloadActionbarIcon() {
	}

	public com.tf.thinkdroid.common.widget.FormatToolbar getFormatToolbarManager() {
		return formatToolbarManager;
	}

	public void setFormatToolbarManager(com.tf.thinkdroid.common.widget.FormatToolbar toolbar) {
		formatToolbarManager = toolbar;
	}

	public int getNewFielRawResId() {
		return -1;
	}

	public ViewGroup getRootView() {
		return rootView;
	}

	public ScribblePadController getScribblePadHandler() {
		return null;
	}

	public int getScribblePadLineColor() {
		return -16777216;
	}

	public String getTargetPath() {
		return mTargetPath;
	}

	public String getTempSaveFilePath() {
		return mTempSaveFilePath;
	}

	public IWriteActionManager getWriteActionManager() {
		return mWriteActionManager;
	}

	public WriteInterface getWriteInterface() {
		return writeInterface;
	}

	public IWriteStatusManager getWriteStatusManager() {
		return mWriteStatusManager;
	}

	public IWriteUIManager getWriteUIManager() {
		return mWriteUIManager;
	}

	protected void handleFindKey() {
		// The intent's search key is searched after the first layout; changing to the current page
		// brings the match into view.
		if (mFindKey != null && !mFindKey.isEmpty()) {
			writeInterface.find(getDocId(), mFindKey, false, false, 3);
			int currentPage = writeInterface.getCurrentPage(getDocId());
			writeInterface.changePage(getDocId(), currentPage);
			writeView.invalidate();
		}
	}

	public void handleFinderViewEditTextFocusChanged(boolean hasFocus) {
	}

	public void handleFullScreenMode() {
		if (isFullScreenMode()) {
			setFullScreenMode(false);
		}
	}

	public void showPasswordDialog(final String path) {
		// The password prompt runs off the UI thread; a null password, meaning none was given,
		// finishes the activity.
		new Thread(new Runnable() {
			public void run() {
				String password = documentSessionManager.getPasswordDialog().getPassword(path, false);
				if (password == null) {
					finish();
					return;
				}
				// The work directory is passed with a trailing "/".
				writeInterface.open(AbstractWriteActivity.this, path, password, documentSessionManager.getFileType(), null,
						session.getWorkDirPath() + "/", true);
			}
		}).start();
	}

	public void handleOpenPasswordDocument(WriteDocument document, String path, int type, String password) {
	}

	public boolean hasAttachedKeyboardDevice() {
		return mExternalKeyboardState != null ? mExternalKeyboardState.hasExternalKeyboard() : false;
	}

	public void initSoftKeyboardListener() {
	}

	public boolean isDropBoxIntegration() {
		return dropbox_integration_check;
	}

	public boolean isFiltering() {
		return isFiltering;
	}

	public boolean isFittedZoom() {
		return mIsFittedZoom;
	}

	@Override
	public boolean isLayouting() {
		return isLayouting;
	}

	public boolean isNotNormalWindow() {
		return DisplayUtils2.isWindowMode(this) || fullScreener.isFullScreen();
	}

	public boolean isOldPasswordDialogWay() {
		return true;
	}

	public boolean isToggleFullScreenByBackKey() {
		return true;
	}

	public boolean isUseSingleHandler() {
		return true;
	}

	public void notifyHardKeyboardAttached() {
		if (mExternalKeyboardListeners != null) {
			// Walks by index so collected entries can be removed; i-- keeps the next entry from
			// being skipped.
			for (int i = 0; i < mExternalKeyboardListeners.size(); i++) {
				ExternalKeyboardConnectionListener listener = (ExternalKeyboardConnectionListener) ((WeakReference) mExternalKeyboardListeners
						.get(i)).get();
				if (listener == null) {
					mExternalKeyboardListeners.remove(i);
					i--;
				} else {
					listener.onKeyboardAttached(this);
				}
			}
		}
	}

	public void notifyHardKeyboardDetached() {
		if (mExternalKeyboardListeners != null) {
			for (int i = 0; i < mExternalKeyboardListeners.size(); i++) {
				ExternalKeyboardConnectionListener listener = (ExternalKeyboardConnectionListener) ((WeakReference) mExternalKeyboardListeners
						.get(i)).get();
				if (listener == null) {
					mExternalKeyboardListeners.remove(i);
					i--;
				} else {
					listener.onKeyboardDetached(this);
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		if (dropboxBalloon != null && dropboxBalloon.isShowing()) {
			// The new orientation is stored only while the balloon is showing, on the handler
			// after this call returns.
			final int orientation = configuration.orientation;
			getHandler().post(new Runnable() {
				public void run() {
					mOrientation = orientation;
					new DropboxBalloonRefreshRunnable(AbstractWriteActivity.this).run();
				}
			});
		}
		// The draw mode is set before super handles the change.
		writeView.setContentDrawMode(1);
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onDocumentCreated(int docId) {
		this.docId = docId;
	}

	public void onPostFilterEnded() {
		setActionBarProgressIndicator(false);
		getActionbarManager().showItems();
	}

	public void onPostFilterStarted() {
		getActionbarManager().hideItems();
		setActionBarProgressIndicator(true);
	}

	public void onPostSave(final int result) {
		// Starts true; only the save-as branch without a board target turns it false.
		boolean isBoardFile = true;
		eventHandler.onFilterEnded(1);
		final DocumentSessionManager documentSessionManager = getDocumentSessionManager();
		final String targetPath = this.mTargetPath;
		// The after-save job is run once on the UI thread and cleared.
		if (mAfterSaveJob != null) {
			runOnUiThread(mAfterSaveJob);
			mAfterSaveJob = null;
		}
		// Results 10, 11 and 12 only toast and record the target, or start the PDF print action
		// 9999019; the session is left unchanged.
		if (result == 10 || result == 11 || result == 12) {
			if (!saveForPrint && !mSavePdfForPrint) {
				runOnUiThread(new Runnable() {
					public void run() {
						getWriteUIManager().showToastMessage(targetPath);
					}
				});
				ActionUtils.addToRecent(this, targetPath);
			} else if (mSavePdfForPrint) {
				runOnUiThread(new Runnable() {
					public void run() {
						setSavePdfForPrint(false);
						getWriteActionManager().performAction(9999019);
					}
				});
			}
		} else {
			String filePath = documentSessionManager.getFilePath();
			String fileName = FileUtils.getFileName(targetPath);
			// The save was under a new path when the target differs from the session's current
			// path.
			boolean savedAs = !targetPath.equals(filePath);
			boolean boardFile = documentSessionManager.isBoardFile();
			Intent intent = getIntent();
			if (savedAs) {
				// A save to a board sends the intent's extras to a service under the new name and
				// removes the one-time extras afterwards.
				if (intent.getBooleanExtra("is_save_to_board", false)) {
					Intent boardIntent = new Intent();
					if (!DebugFlags.isEnabled()) {
						boardIntent.setPackage(getPackageName());
					}
					fileName = intent.getStringExtra("saveas_new_name");
					intent.putExtra("file_display_name", fileName);
					boardIntent.setAction("com.tf.intent.action.ADDTO_BOARD");
					boardIntent.putExtras(intent);
					startService(boardIntent);
					intent.removeExtra("saveas_new_name");
					intent.removeExtra("is_save_to_board");
				} else {
					ActionUtils.addToRecent(this, targetPath);
					isBoardFile = false;
				}
				// "%" is escaped before the path becomes a URI: "50%.docx" becomes "50%25.docx".
				String escapedPath = targetPath.replace("%", "%25");
				DocumentSession newSession = new AndroidDocumentSession(this, "file://" + escapedPath);
				newSession.put((Object) "rawFilePath", (Object) escapedPath);
				newSession.open();
				// The manager switches to a session for the new file and takes its name, board
				// flag and file type from the target.
				documentSessionManager.setNewDocumentSession(newSession);
				documentSessionManager.setFileName(fileName);
				documentSessionManager.setBoardFile(isBoardFile);
				documentSessionManager.setFileType(writeInterface.getFileType(this, targetPath));
				setSBeamUris();
				final String title = fileName;
				runOnUiThread(new Runnable() {
					public void run() {
						setTitle(title);
					}
				});
			} else if (boardFile) {
				fileName = intent.getStringExtra("file_display_name");
				isBoardFile = boardFile;
			} else {
				isBoardFile = boardFile;
			}
			// Whatever the path, the saved file is no longer new, modified or a template, and it
			// is offered to the media scanner.
			documentSessionManager.setTemplateFile(false);
			documentSessionManager.setNewFile(false);
			documentSessionManager.setModified(false);
			MediaScanner.scanFile(this, targetPath);
			final String savedFileName = fileName;
			runOnUiThread(new Runnable() {
				public void run() {
					setTitle(savedFileName);
					// When the save came from an exit dialog, mSaved finishes the activity once
					// the title is updated.
					if (mSaved) {
						finishImpl();
					}
				}
			});
		}
	}

	public void onPreSave(String mTargetPath) {
		// Sets the target, records whether it already existed, and puts the temp file in the files
		// directory under the target's name: "/a/b.docx" goes to "<files dir>/b.docx".
		this.mTargetPath = mTargetPath;
		mExistsTargetPath = new File(mTargetPath).exists();
		mTempSaveFilePath = getFileStoragePath() + "/" + FileUtils.getFileName(mTargetPath);
	}

	@Override
	public void onReplaceFinished(int type, int count) {
		eventHandler.onReplaceFinished(type, count);
		// onReplace is true only between the start and finish callbacks of a replace.
		onReplace = false;
	}

	@Override
	public void onReplaceStarted() {
		eventHandler.onReplaceStarted();
		onReplace = true;
	}

	public void performAction(int actionId, Object extra) {
		mWriteActionManager.performAction(actionId, extra);
	}

	public void prepareExternalKeyboard() {
		// The state object is created before any receiver or listener that writes into it is
		// registered.
		mExternalKeyboardState = new ExternalKeyboardState();
		prepareForSamsung();
		prepareUSBKeyboard();
		prepareBluetoothKeyboard();
	}

	public void setActiveActionMenu(Menu mActiveActionMenu) {
		this.mActiveActionMenu = mActiveActionMenu;
	}

	@Override
	public void setDocId(int docId) {
		this.docId = docId;
	}

	public void setDocOpened(boolean mDocOpened) {
		this.mDocOpened = mDocOpened;
	}

	public void setDragNDrop(boolean dragNDrop) {
		this.dragNDrop = dragNDrop;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setFiltering(boolean isFiltering) {
		this.isFiltering = isFiltering;
	}

	public void setFittedZoomStatus(boolean mIsFittedZoom) {
		this.mIsFittedZoom = mIsFittedZoom;
	}

	@Override
	public void setLayouting(boolean isLayouting) {
		this.isLayouting = isLayouting;
	}

	@Override
	public void setLoadState(int loadState) {
		this.loadState = loadState;
	}

	public void setPdfPrintFilePath(String mPdfPrintFilePath) {
		this.mPdfPrintFilePath = mPdfPrintFilePath;
	}

	@Override
	public void setSBeamUris() {
		if (DebugFlags.isEnabled()) {
			Log.d(TAG, "SbeamHelper setSBeamUris start");
		}
		if (documentSessionManager != null) {
			// uris stays null when the path is null or the file is gone.
			Uri[] uris = null;
			try {
				String filePath = documentSessionManager.getFilePath();
				if (filePath != null) {
					File file = new File(filePath);
					if (file.exists()) {
						uris = new Uri[] { Uri.fromFile(file) };
					}
				}
				if (DebugFlags.isEnabled()) {
					Log.d(TAG, "setBeamUris before");
				}
				mSbeamHelper.setBeamUris(uris, this);
				if (DebugFlags.isEnabled()) {
					Log.d(TAG, "setBeamUris after");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (DebugFlags.isEnabled()) {
			Log.d(TAG, "SBeam Error : documentContext = null");
		}
		if (DebugFlags.isEnabled()) {
			Log.d(TAG, "SbeamHelper setSBeamUris end");
		}
	}

	public void setSaveForPrint(boolean saveForPrint) {
		this.saveForPrint = saveForPrint;
	}

	public void setSavePdfForPrint(boolean mSavePdfForPrint) {
		this.mSavePdfForPrint = mSavePdfForPrint;
	}

	public void setShowZoomToastState(boolean mIsShowZoomToast) {
		this.mIsShowZoomToast = mIsShowZoomToast;
	}

	public void setTempSaveFilePath(String mTempSaveFilePath) {
		this.mTempSaveFilePath = mTempSaveFilePath;
	}

	public void showInvalidHyperlinkMsg(String address) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.write_mas_invalid_hyperlink_address));
		builder.setPositiveButton(getString(R.string.ok), null);
		builder.create().show();
	}

	public void showLowMemoryDlg() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_out_of_memory));
		builder.setPositiveButton(getString(R.string.ok), null);
		// The builder is made on the calling thread; only the dialog is created and shown on the
		// UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				builder.create().show();
			}
		});
	}

	public void showTextEncodingDialog(final FileRoBinary binary, final WriteDocument document) {
		WriteTextEncodingDialog.show(this, binary, false,
				new WriteTextEncodingDialog.Callback() {
					public void open(String encoding, boolean always) {
						// A null encoding, meaning none was chosen, finishes the activity.
						if (encoding == null) {
							finish();
							return;
						}
						setEncoding(encoding);
						// The chosen encoding is stored on both the activity and the session, then
						// document info is loaded again on a background thread.
						if (documentSessionManager != null) {
							documentSessionManager.setEncoding(encoding);
							new Thread(new Runnable() {
								public void run() {
									documentSessionManager.loadAndCacheDocumentInfo();
								}
							}).start();
						}
					}
				});
	}

	public void toggleSoftInput() {
		// hideSoftInputFromWindow returns false when nothing was hidden, and only then is the
		// keyboard shown.
		if (!((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(writeView.getWindowToken(), 0)) {
			showSoftKeyboard();
		}
	}

	public boolean useCaretView() {
		return false;
	}

	public boolean useCustomProgressDialog() {
		return false;
	}

	public boolean useSPopup() {
		return true;
	}

}
