/*
 * Base activity for document viewers and editors that drives a document from launch to exit.
 * initActivity, which calls super.onCreate itself, checks storage space, builds the layout and
 * helpers; onPostCreate registers the media receiver and starts loading; onResume starts the
 * deferred load on a "loading" thread once resultState and resumeState both read 2. finish() asks
 * whether to save when the document's context is updated and routes the answer through saveOnExit
 * to the save or send action. Idle alarms from the application's timeout listeners are pushed back
 * on every user interaction and feed autoSaveReceiver, and onStop runs doAutoSave when another
 * package's activity is on top. Error screens and relaunches come back through request codes in
 * onActivityResult, most of which finish the activity.
 */
package com.tf.thinkdroid.common.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.DebugFlags2;
import com.tf.base.measure.PerfMeasure;
import com.tf.base.measure.PerfRecorder;
import com.tf.common.api.Callback;
import com.tf.common.api.Document;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.commonaction.OpenActionHelper;
import com.tf.common.framework.commonaction.SaveAction;
import com.tf.common.framework.context.ContextItem;
import com.tf.common.framework.context.ContextList;
import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextRegistry;
import com.tf.common.framework.context.ContextValue;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.common.manager.ManagerRegistry;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.helper.ALCHelperProvider;
import com.tf.thinkdroid.common.helper.LifecycleHelper;
import com.tf.thinkdroid.common.helper.SBeamHost;
import com.tf.thinkdroid.common.helper.SbeamHelper;
import com.tf.thinkdroid.common.helper.SbeamModeObserver;
import com.tf.thinkdroid.common.nfc.NfcDocumentInfo;
import com.tf.thinkdroid.common.tester.performance.PerformanceStatusHandler;
import com.tf.thinkdroid.common.util.ActionBarViewFactory;
import com.tf.thinkdroid.common.util.AndroidManagerFactory;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.CustomToast;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.samsung.sidesync.ISideSyncImpl;
import com.tf.thinkdroid.common.util.samsung.sidesync.SideSyncBroadCastReceiver;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;
import com.tf.thinkdroid.spopup.SPopupActionPerformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.undo.UndoManager;

/**
 * This is a base class for the activity of the viewers and editors.
 *
 */
public abstract class TFActivity extends ActionFrameWorkActivity implements DocumentHolder, Callbacks, SBeamHost, ISideSyncImpl {

	/**
	 * Target of the haptic feedback given on a volume-up long press in onKeyDown; it is set
	 * through setContainerView and must be non-null whenever isSpeaking can be true.
	 */
	public View containerView;


	/**
	 * Starts as the resource configuration's orientation in initActivity and is overwritten on
	 * every onConfigurationChanged; isOrientationChanged compares a new configuration against it,
	 * so it only answers correctly before the update runs.
	 */
	public int orientation;

	/**
	 * PerformanceStatusHandler when DebugFlags.isDebug() is on, DefaultStatusHandler otherwise;
	 * the error paths report an all-null status with -1 to it after showing their message.
	 */
	public StatusHandler statusHandler;

	/** Told the steps of the document's import and export; SaveAction reports its saves to it. */
	public DocumentEventListener saveTracker;

	/** key event handler */
	public KeyEventHandler keyHandler;

	
	/**
	 * Copy of the configuration taken in onPostCreate; onConfigurationChanged uses its locale to
	 * undo a locale change.
	 */
	private Configuration lastConfiguration;

	/**
	 * Created lazily on the first volume-up long press while speaking, stopped in onPause, and
	 * shut down in onDestroy only when the activity is finishing.
	 */
	private TextToSpeech textToSpeech;

	/**
	 * Set by speak when it starts and cleared when speak is called again or Back is pressed while
	 * speaking; onKeyDown only checks for a long press while it is true.
	 */
	protected boolean isSpeaking = false;

	
	/**
	 * One reused toast; showMessage and showToastInternal replace it, and onPause and onDestroy
	 * cancel it so it does not outlive the window.
	 */
	CustomToast toast;

	/**
	 * Built once by finish and then reused with a refreshed message; onNewIntent cancels it and
	 * clears the reference before showing the save prompt for the new intent.
	 */
	private AlertDialog exitDialog;

	
	/**
	 * Created in onPostCreate and unregistered in onStop only when finishing;
	 * mediaReceiverRegistered keeps the register and unregister calls paired.
	 */
	private MediaReceiver mediaReceiver;

	
	ArrayList timeOutViews = new ArrayList();

	private DocumentContext documentContext = null;

	public Uri originalUri; // From TFLauncherActivity.originalUri

	/**
	 * Counts live instances of any subclass: raised in initActivity and lowered in onDestroy, and
	 * reaching zero or less there ends the process with System.exit(0).
	 */
	private static int instanceCount = 0;

	/**
	 * Set once the text-to-speech engine reports SUCCESS; until then a later long press neither
	 * creates a second engine nor calls speak.
	 */
	boolean speakRequested = false;

	/**
	 * True from the moment a volume-up hold reaches one second until the key is released, so
	 * onKeyUp can swallow that release.
	 */
	private boolean longPressed = false;

	
	/**
	 * Makes onResume start the background load at most once per instance, even though onResume
	 * runs on every return to the foreground.
	 */
	private boolean loaded = false;

	
	/**
	 * Uptime of the first volume-up press without repeats; onKeyDown measures the hold against it.
	 */
	private long keyDownTime = 0;

	
	/**
	 * Load gate: onResume turns 0 into 2 and request 4098 in onActivityResult sets 2; any other
	 * value holds the background load back until one of those runs.
	 */
	public int resultState = 0;

	
	private int relaunchState = 0;

	
	/**
	 * Second load gate, set to 2 by onResume when still 0 or by a RESULT_OK answer to request
	 * 4099; the load only starts when it and resultState are both 2.
	 */
	private int resumeState = 0;

	private int pendingState = -1;

	
	/**
	 * Set when an error message or the read-only dialog is shown; onPostCreate then skips loading
	 * and receivers, onResume skips the load and helpers, and onConfigurationChanged only records
	 * the orientation.
	 */
	public boolean errorShown = false;

	
	/**
	 * Only when true, and when an action bar manager is requested, does initActivity ask for the
	 * indeterminate progress window feature.
	 */
	private boolean featureProgressEnabled = true;

	
	private boolean initialized = false;

	// this lock is used to control open/close sequence
	private final Object lock = new Object();

	
	/**
	 * No-op callback created on the first getCallback call and returned on every later one.
	 */
	private Callback lazyCallback;

	
	/**
	 * Set by onNewIntent while the current document has unsaved changes; the "No" button of dialog
	 * 69905 runs it, so the new intent is relaunched only after the user declines to save.
	 */
	Runnable pendingNewIntentTask;

	
	/**
	 * Built in onPostCreate and run by onResume's "loading" thread while it holds lock.
	 */
	Runnable deferredTask;

	/**
	 * Null until isPreviewMode first runs, after which the answer is cached for the life of the
	 * instance.
	 */
	private Boolean previewMode = null;

	
	/**
	 * Lifecycle helper from ALCHelperProvider; most lifecycle, key, touch and focus callbacks
	 * offer the event to it first when it is non-null.
	 */
	LifecycleHelper helper = null;

	
	public SbeamHelper sbeamHelper = null; // S-beam

	protected SbeamModeObserver sbeamNotifier = null;

	private View extraView = null;
	
	/**
	 * Keeps registerReceiver and unregisterReceiver for mediaReceiver paired, since unregistering
	 * a receiver that is not registered throws.
	 */
	private boolean mediaReceiverRegistered = false;

	private boolean isTemporaryDocument = false;

	public boolean dropboxIntegrated = false;

	/**
	 * Intent passed in the launch extras under Intent.EXTRA_INTENT; onPostCreate starts it 500 ms
	 * later if prepareForLaunch accepts it.
	 */
	Intent extraIntent;

	/**
	 * Created and registered in onResume and unregistered and cleared in onPause, so a new
	 * receiver object is registered on each resume.
	 */
	private SideSyncBroadCastReceiver sideSyncReceiver = null;

	
	/**
	 * Serves as the subclass's onCreate: window features and registries must be set before
	 * super.onCreate, then the document's size is checked against free storage, the layout and
	 * helpers are built, and on a storage error it returns early with errorShown set so the later
	 * lifecycle steps stay idle.
	 */
	public final void initActivity(Bundle savedInstanceState, int layoutResId, final boolean createActionbarManager, boolean createActionBarView) {
		dropboxIntegrated = SamsungUtils.checkDropboxIntegration(this);

		// superFinish only marks the activity as finishing; the rest of the setup still runs, so
		// instanceCount is still raised and stays paired with the decrement in onDestroy.
		if (getIntent().getData() == null) {
			superFinish();
		}

		++instanceCount;
		PerfMeasure.mark("INIT_OPEN", TFActivity.class.getName() + ".onCreate-start" + " : INSTANCE_COUNT " + instanceCount);
		
		
		// requestWindowFeature must run before any content is added to the window, which is why it
		// comes ahead of super.onCreate and setContentView.
		if (this.featureProgressEnabled && createActionbarManager) {
			this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		
		
		// The manager factory, context registry and ContextManager are set up before
		// super.onCreate, so anything the parent's onCreate looks up already finds them.
		ManagerRegistry.register(new AndroidManagerFactory());

		// Context Registry initialization
		ContextRegistry.getInstance().setType(getType());
		
		ContextManager.initialize(this);
		
		// set ActionBarViewFactory's resources
		PopupDimens.resources = getResources();

		this.setActionPerformer(new SPopupActionPerformer());
		
		// The launch extras may carry the URI the launcher first received under "originaluri";
		// when absent, the activity's own data URI is used instead.
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			originalUri = (Uri)bundle.get("originaluri");
			this.extraIntent = (Intent)bundle.get(Intent.EXTRA_INTENT);		
		}

		if (originalUri == null) {
			
			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "original uri not found from TFLauncherActivity.ORIGINAL_URI");
			}
			
			originalUri = this.getIntent().getData();
		}
		
		
		// The parent's onCreate runs only after the window feature request and the registrations
		// above.
		super.onCreate(savedInstanceState);
		
		
		Intent intent = getIntent();
		
		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "original uri = " + (originalUri == null ? "null" : originalUri.toString()));
			Log.d("Thinkdroid", "dataStr : " + intent.getData().toString());
		}

		// Example: a 50 MB document with 20 MB free internal storage fails the first test,
		// disables AndroidDocumentSession's storage check and then compares against external free
		// space; only when that is also short, and storage permission is held, is the error shown.
		long docSize = FileUtils.getContentSize(getContentResolver(), getIntent().getData());
		long freeSize = FileUtils.getAvailableBytes(this);
		
		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "Document Size: " + docSize / (1024) + " KB" + ", Internal Storage Size: " + (freeSize / 1024) + "KB");
		}
		
		if (freeSize < docSize) {
			
			AndroidDocumentSession.disableStorageCheck(true);
			
			// With storage permission but no mounted external storage there is nowhere else to
			// look, so the insert-card message is shown and setup stops before any layout is
			// built.
			if (!FileUtils.isExternalStorageMounted() && FileUtils.hasStoragePermission(this)) {
				showErrorMessage(getString(R.string.msg_insert_sdcard));
				return;
			}
			
			freeSize = FileUtils.getAvailableExternalBytes();
			
			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "Document Size: " + docSize / (1024) + " KB" + ", Internal Storage Size: " + (freeSize / 1024) + "KB");
			}
			
			if (freeSize < docSize && FileUtils.hasStoragePermission(this)) {
				showErrorMessage(getString(R.string.msg_not_enough_sdcard_space));
				return;
			}
		}


		this.orientation = getResources().getConfiguration().orientation;
		
		PerfMeasure.mark("INIT_OPEN", TFActivity.class.getName() + ".onCreate.layout-start");
		
		// With createActionBarView the layout is wrapped by ActionBarViewFactory; otherwise it is
		// set directly and initLayoutViews, a no-op here, lets a subclass bind its views.
		if (createActionBarView) {
			setContentView(ActionBarViewFactory.createLayout(this, layoutResId));
		} else {
			setContentView(layoutResId);
			initLayoutViews();
		}

		PerfMeasure.mark("INIT_OPEN", TFActivity.class.getName() + ".onCreate.layout-end");
		
		// The toast starts empty so that showToastInternal and showMessage always have one to
		// cancel or reuse.
		this.toast = CustomToast.makeText(this, "", Toast.LENGTH_SHORT);
		// A DocumentOpenListener becomes the save tracker that SaveAction reports its steps to.
		this.saveTracker = new DocumentOpenListener(this);

		// Runs the optional drawing initializer by reflection; a failure there is only printed and
		// does not stop the setup.
		this.initDrawing();
		
		

		if (DebugFlags.isDebug()) {
			statusHandler = new PerformanceStatusHandler(this);
		}
		else {
			statusHandler = new DefaultStatusHandler(this);
		}

		// The lifecycle helper gets onCreate here and then the pause, resume, destroy, key, touch
		// and focus events from the overrides below.
		helper = ALCHelperProvider.getHelper(this);
		helper.onCreate(savedInstanceState);

		// Supports the SBeam
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && DeviceUtils.isSamsung()) {		
			// These two objects exist only below API M on devices that DeviceUtils matches;
			// onPause and onResume test the same condition before touching sbeamNotifier and
			// sbeamHelper.
			sbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisViewer");
			sbeamNotifier = new SbeamModeObserver(new Handler(), this);
			if(DebugFlags.isDebug()) Log.d("Thinkdroid", "SbeamHelper create");
		}
		PerfMeasure.mark("INIT_OPEN", TFActivity.class.getName() + ".onCreate-end");
		
	}

	/**
	 * Gives sbeamHelper the document's info and its file as a single-element URI array; when the
	 * context has no path or the file does not exist, null is passed, and any exception from the
	 * lookup or the call is only printed.
	 */
	@Override
	public void setSBeamUris() {

		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "SbeamHelper setSBeamUris start");
		}
		

		
		Document d = getDocument();
		if (d != null) {
			DocumentContext documentContext = DocumentContext.getContext(d);
			NfcDocumentInfo nfcInfo = new NfcDocumentInfo(documentContext);
			this.sbeamHelper.document = nfcInfo;

			Uri uris[] = null;

			try {
				String docPath = documentContext.getFilePath();
				if (docPath != null) {
					File urlFile = new File(docPath);
					if (urlFile.exists()) {
						uris = new Uri[1];
						uris[0] = Uri.fromFile(urlFile);
					}
				}
				if (DebugFlags.isDebug()) {
					Log.d("Thinkdroid", "setBeamUris before");
				}
				sbeamHelper.setBeamUris(uris, this);
				
				if (DebugFlags.isDebug()) {
					Log.d("Thinkdroid", "setBeamUris after");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "SBeam Error : documentContext = null");
			}
			
		}
		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "SbeamHelper setSBeamUris end");
		}
	}

	

	

	/**
	 * Builds managed dialogs by id: 69905 is the save-before-leaving prompt that onNewIntent
	 * shows, 139810 builds the about dialog, and every other id goes to the parent.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		
		AlertDialog.Builder builder;
		AlertDialog alertDialog;
		Context mContext = this;
		Dialog dialog;

		switch (id) {

		case 69905:
			DialogInterface.OnClickListener alertClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// Yes runs the save action and leaves pendingNewIntentTask in place; No runs
					// and clears the pending relaunch or, when there is none, finishes without
					// saving; Cancel does nothing.
					switch (whichButton) {
					case DialogInterface.BUTTON_POSITIVE: // Yes
						Action action_save = getAction(getSaveActionId());
						if (action_save != null) {
							action_save.action(new ActionExtras());
						} 
						break;
					case DialogInterface.BUTTON_NEUTRAL: // No
						if (pendingNewIntentTask != null) {
							pendingNewIntentTask.run();
							pendingNewIntentTask = null;
						} else {
							superFinish();
						}
						break;
					case DialogInterface.BUTTON_NEGATIVE: // Termination
						break;
					}
				}
			};

			builder = new AlertDialog.Builder(mContext);
			
			Intent intent = getIntent();			
			// The dialog title is resolved from the current intent, so the prompt names the
			// document already open rather than the one being requested.
			String title = IntentHelper.resolveFileName(getContentResolver(), intent);
			
			builder.setTitle(R.string.exit);
			builder.setMessage(getString(R.string.msg_ask_to_save, title));
			builder.setPositiveButton(R.string.yes, alertClickListener);
			builder.setNeutralButton(R.string.no, alertClickListener);
			builder.setNegativeButton(R.string.cancel, null);

			alertDialog = builder.create();

			return alertDialog;

		// The about dialog shows the product name, the package's versionName and the text of the
		// private "license" file.
		case 139810:
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.about_dialog);

			TextView tvProduct = (TextView) dialog.findViewById(R.id.label_product);
			// Official product name
			tvProduct.setText(String.format(getString(R.string.about_product), getString(R.string.app_name)));

			TextView tvVersion = (TextView) dialog.findViewById(R.id.label_version);
			try {
				PackageManager pm = getPackageManager();
				PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
				tvVersion.setText(pInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			TextView tvSerial = (TextView) dialog.findViewById(R.id.label_serial);
			StringBuffer sb = new StringBuffer();
			
			// The file is read one byte at a time and each byte is appended as a char, so only
			// single-byte text shows correctly; when the file is missing the serial label is left
			// empty.
			try {
				FileInputStream fis = openFileInput("license");
				while (true) {
					int c = fis.read();
					if (c == -1) {
						// end of inputstream
						break;
					}

					sb.append((char) c);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			tvSerial.setText(sb.toString());

			ViewGroup linksGroup = (ViewGroup) dialog.findViewById(R.id.links);

			ArrayList<TextView> arr = new ArrayList<TextView>();
			// Every link except the one whose text equals the licence-link string has its
			// underline removed through setLinkUnderline.
			for (int i = 0; i < linksGroup.getChildCount(); i++) {
				arr.add((TextView) linksGroup.getChildAt(i));

				TextView v = (TextView) linksGroup.getChildAt(i);
				if (v != null && v.getText().equals(getString(R.string.about_licence_link)) == false) {
					setLinkUnderline(v, false);
				}
			}

			return dialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Replaces this instance with a new launch of the intent: the temporary file is deleted, the
	 * activity finishes, an alarm starts the intent, and finishSession is posted so it runs after
	 * the current callback returns.
	 */
	protected final void relaunch(Intent intent, int requestCode) {
		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "requestRelaunch : " + intent);
		}
		
		deleteTempFile();
		
		superFinish();
		scheduleRelaunch(intent, 500, 0);
		
		
		getHandler().post(new Runnable() {
			public void run() {
				finishSession();
			}
		});
	}

	/**
	 * Sets errorShown before the error screen starts, so onPostCreate and onResume skip loading
	 * for this instance.
	 */
	private void showErrorMessage(String msg) {
		errorShown = true;
		showErrorDialog(getString(R.string.app_name), msg, null, this);

	}

	/**
	 * shows exception information.
	 * @param title the title
	 * @param msg the first messages
	 * @param throwable the exception or error detail
	 * @param context Context
	 */
	public final void showErrorDialog(final String title, final String msg, final Throwable throwable, final Context context) {
		
		// The error screen is started for request 4097, and onActivityResult finishes this
		// activity when it returns; when it cannot be started, the message is shown as a toast
		// instead.
		Intent launch = IntentHelper.createErrorIntent(title, msg, throwable, context);
		if(IntentHelper.startActivityForResultSafely(this, launch, 4097) == false) {
			showMessage(msg, false); // show toast
		}
	}


	/**
	 * This method sets the activity result and shows the cause of the open error.
	 * @param errorMessage user-defined error message from plugin
	 *
	 * @param loadResult
	 */
	public final void finishWithOpenError(DocumentLoadResult loadResult, String title, String errorMessage) {
		// Maps the loader's result code to the activity result: 1001 and 1002 both give 1001;
		// 1003, 1004, 1007, 1008, 1012 and 50001 pass through unchanged; any other code, such as
		// 1005, falls back to 1006.
		int code = 1006;

		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "finishWithOpenErrorMessage(" + loadResult.resultCode + "," + title + "," + errorMessage + ")");
		}

		Intent intent_result = new Intent();
		switch (loadResult.resultCode) {
		case 1001:
		case 1002: {
			code = 1001;
		}
			break;
		case 1003: {
			code = 1003;
		}
			break;
		case 1004: {
			code = 1004;
		}
			break;
		case 1007: {
			code = 1007;
		}
			break;
		case 1008: {
			code = 1008;
		}
			break;
		case 1012: {
			code = 1012;
		}
			break;
		case 50001: {
			code = 50001;
		}
			break;
		default:
			break;
		}
		
		// The caller's error message goes into the result under "result_message" whether or not
		// any message is shown below.
		intent_result.putExtra("result_message", errorMessage);
		
		this.setResult(code, intent_result);
		
		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "activity result code is " + code);
		}

		
		
		// No dialog or toast is shown when the activity is already finishing; only the result is
		// set.
		if (!isFinishing()) {
			// The title falls back to getApplicationName(), which returns null in this class, and
			// then to the app_name string.
			if (title == null) {
				title = getApplicationName();
			}


			if (title == null) {
				title = getString(R.string.app_name);
			}

			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "not on finishing. show message dialog or toast. title = " + title);
			}
			
			// Request 4101 makes onActivityResult finish the activity once the error screen
			// closes.
			Intent launch = IntentHelper.createErrorIntent(title, errorMessage, loadResult.error, this);
			if(IntentHelper.startActivityForResultSafely(this, launch, 4101) == false) {
				showMessage(errorMessage, false); // show toast
			}
			
			setProgressBarIndeterminateVisibility(false);
		} else {
			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "but on finishing. do not show any message.");
			}
			
		}

		this.statusHandler.notifyStatus(null, null, -1, null);
	}

	/**
	 * Shows the read-only temporary-file message with the given title; the dialog is built now but
	 * shown from a posted runnable so that it appears on the UI thread, and it cannot be dismissed
	 * by touching outside.
	 */
	public final void showMessageDialog(final String title, final boolean forceShow) {
		String message = this.getString(R.string.msg_temp_file_read_only);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		errorShown = true;

		getHandler().post(new Runnable() {

			public void run() {
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

		});
		this.statusHandler.notifyStatus(null, null, -1, null);
	}

	/**
	 * Runs only when initActivity did not report an error: registers the media receiver, saves the
	 * configuration, prepares deferredTask, runs loadDocument once on the UI thread, then adds the
	 * optional extra menu actions and launches the extra intent.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		if (!errorShown) {
			mediaReceiver = new MediaReceiver(this);
			if(!mediaReceiverRegistered) {
				registerReceiver(mediaReceiver, MediaReceiver.createFilter());
				mediaReceiverRegistered = true;
			}
		
			lastConfiguration = new Configuration(getResources().getConfiguration());
			
			
			// The deferred task calls loadDocument a second time, now on the "loading" thread
			// started by onResume, and then runs the "unifiedLoad" step.
			this.deferredTask = new Runnable() {
				public void run() {
					loadDocument();
					new TFActivity$12(TFActivity.this, "unifiedLoad").run();
				}
			};

			loadDocument();

			ActionBarManager manager = getActionbarManager();
			

			if(manager != null) {
				// Extra menu actions come from the launch intent: "add_collection_menu" adds a
				// popup item from "collection_menu_intent", and "add_edit_menu" adds a bar item
				// from "edit_menu_intent".
				if (this.getIntent().getBooleanExtra("add_collection_menu", false)) {
					addMenuAction(manager, R.id.menu_extra_action_1, 1, 
							(Intent) this.getIntent().getExtras().get("collection_menu_intent"));
				}

				if (this.getIntent().getBooleanExtra("add_edit_menu", false)) {
					addMenuAction(manager, R.id.menu_extra_action_2, 4, 
							(Intent) this.getIntent().getExtras().get("edit_menu_intent"));
				}
			}
			
			// The extra intent is started 500 ms later, and only when prepareForLaunch resolves it
			// to an exported activity or to one in another package.
			if (extraIntent != null && prepareForLaunch(extraIntent)) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						startActivity(extraIntent);
					}
				}, 500);
			}
		}
	}

	/**
	 * Stops visible side effects (toast, speech), drops the idle receiver and the sync receiver,
	 * deletes the document's file when finishing, and forwards the pause to the helpers.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(this.toast != null) {
			this.toast.toast.cancel();
		}
		
		if (this.isSpeaking) {
			this.textToSpeech.stop();
		}

		// A single unregisterReceiver call removes every filter that onResume registered for
		// autoSaveReceiver, so one flag is enough.
		if(this.autoSaveReceiver != null && autoSaveReceiverRegistered) {
			Log.d("Thinkdroid", "[AutoSave] unregisterReceiver() call");
			unregisterReceiver(this.autoSaveReceiver);
			autoSaveReceiverRegistered = false;
		}
		
		// shouldClearClipboard returns false here; a subclass that overrides it has the clipboard
		// overwritten with a single space on every pause.
		if (shouldClearClipboard()) {
			ClipboardManager clipManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipManager != null) {
				clipManager.setText(" ");
			}
		}
		
		// When finishing, the file at the context's path is deleted, and if deletion fails the
		// file is marked for deletion when the VM exits.
		if (isFinishing() && this.documentContext != null) {
			if (this.documentContext.isFilePathAvailable()) {
				String docPath = this.documentContext.getFilePath();
				if (docPath != null) {
					File file = new File(docPath);
					if (file.delete() == false) {
						file.deleteOnExit();
					}
				}
			}
		}

		if (helper != null) {
			helper.onPause();
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && DeviceUtils.isSamsung()) {
			sbeamNotifier.unregisterObserver();
		}

		// The sync receiver may already be unregistered; the IllegalArgumentException that
		// unregisterReceiver throws then is only logged.
		if (sideSyncReceiver != null) {
			try {
				this.unregisterReceiver(sideSyncReceiver);
				sideSyncReceiver = null;
			} catch(IllegalArgumentException e) {
				Log.d("Thinkdroid", "SideSyncReceiver : " + e.toString());
			}
		}
		IntentHelper.sendLordedorState(this, 0);
	}

	/**
	 * Hook for subclasses; returning true makes onPause overwrite the clipboard.
	 */
	public boolean shouldClearClipboard() {
		return false;
	}

	/**
	 * Re-arms the idle alarms, re-registers autoSaveReceiver, and, when no error was shown, opens
	 * the load gates and starts the background load once before registering the sync receiver.
	 */
	@Override
	public void onResume() {
		PerfMeasure.mark("INIT_OPEN", TFActivity.class.getName() + ".onResume-start");
		super.onResume();
		
		rescheduleAllIdleTimers();

		// The receiver listens for "com.tf.thinkdroid.idle" and for each timeout listener's own
		// action, and the alarms are re-armed again after the receivers are in place.
		if (autoSaveReceiver != null) {
			IntentFilter idleFilter = new IntentFilter("com.tf.thinkdroid.idle");
			this.registerReceiver(autoSaveReceiver, idleFilter);
			autoSaveReceiverRegistered = true;
			
			ESViewApplication esViewApp = (ESViewApplication)getApplication();
			Iterator iter = esViewApp.getListenerIterator();
			while(iter.hasNext()) {
				TimeoutListener timeoutListener = (TimeoutListener) iter.next();
				IntentFilter idle2Filter = new IntentFilter(timeoutListener.getAction());
				registerReceiver(autoSaveReceiver, idle2Filter);
			}
			if(DebugFlags.isDebug()) Log.d("Thinkdroid", "[AUTOSAVE] rescheduleAllIdleTimer() call");
			rescheduleAllIdleTimers();
		}
		if (!errorShown) {
			if (resultState == 0) {
				resultState = 2;
			}
			if (resumeState == 0) {
				resumeState = 2;
			}
			// Example: on a first resume both gates are still 0, each becomes 2, and the load
			// starts; if resultState had been set to some other value, the load waits until
			// request 4098 sets it to 2 and onResume runs again.
			if (!loaded && resultState == 2 && resumeState == 2) {
				loaded = true;
				
				Intent curIntent = this.getIntent();
				if(curIntent != null) {
					AutoTestMonitor.setEnabled(curIntent.getBooleanExtra("auto_test", false));
				}
				
				
				// The load runs off the UI thread and holds lock for the whole of deferredTask, so
				// two loads guarded by this lock never overlap.
				new Thread("loading") {
					public void run() {
						// wait the previous document close stuff
						synchronized (lock) {
							deferredTask.run();
						}
					}
				}.start();
			}
			if (!initialized) {
				initialized = true;
			}
			
			if (helper != null) {
				helper.onResume();
			}

			// When the share setting has changed while paused, onChange(true) is called so the
			// observer catches up.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && DeviceUtils.isSamsung()) {
				sbeamNotifier.registerObserver();
				if(sbeamHelper.beamEnabled != sbeamHelper.isSbeamOn()) {
					sbeamNotifier.onChange(true);
				}
			}

			if (sideSyncReceiver == null) {
				sideSyncReceiver = new SideSyncBroadCastReceiver(this);
			}
			IntentFilter filter = new IntentFilter("com.sec.android.sidesync.action.REQUEST_LORDEDOR_FILEINFO");
			registerReceiver(sideSyncReceiver, filter);
			
			IntentHelper.sendLordedorState(this, 1);
			PerfMeasure.mark("INIT_OPEN", TFActivity.class.getName() + ".onResume-end");
		}
	}

	/**
	 * Hides the soft keyboard, then either releases the media receiver when finishing or, when the
	 * activity is only being hidden, tries an auto-save.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		View focusView = getCurrentFocus(); 
		if(imm != null && focusView != null) { 
			if(imm.isActive(focusView)) { 
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0); 
			}
		}
		if(this.isFinishing()) {
			if(this.mediaReceiver != null && this.mediaReceiverRegistered) {
				unregisterReceiver(this.mediaReceiver);
				this.mediaReceiverRegistered = false;
			}
		}
		else if(shouldAutoSave()) {
			if(DebugFlags.isDebug()) Log.d("Thinkdroid", "[AUTOSAVE] doSesameSave start");
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			boolean isTaskTop = false;
			boolean hasTaskPerm; 
			// hasTaskPermission(false) is true when GET_TASKS is granted or the SDK is above 19;
			// without it neither hasTaskPerm nor an auto-save happens.
			if(hasTaskPermission(false) == true) {
				hasTaskPerm = true;
				if(am.getRunningTasks(1).get(0).topActivity.getPackageName().equals(getPackageName()) == true) { 
					isTaskTop = true; // 앱이 화면 전면에 있는 경우 (다른 앱이 올라와 있어도 결국 자신이 보이기 때문에자동 저장 필요 X)
				}
			} else {
				hasTaskPerm = false;
			}
			// The save runs only when another package's activity is on top; if this package's
			// activity is still on top, the document stays visible and no save is needed.
			if (hasTaskPerm && isTaskTop == false) { 
				doAutoSave(true);
			}
			if (DebugFlags.isDebug()) Log.d("Thinkdroid", "[AUTOSAVE] doSesameSave end");
		}
	}

	/**
	 * 자동 저장 기능.
	 */
	void doAutoSave(boolean postSave) {

		// Runs the quiet save action for an updated document; it skips documents that saving in
		// place would not reach and uses autoSaving so that only one such save is in flight at a
		// time.
		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "[AUTOSAVE] doAutoSave start");
		}

		ContextManager cm = ContextManager.getInstance(this);
		boolean noSaveRequired = cm.isSaveDisabled();

		// Checking and setting autoSaving under autoSaveLock keeps two callers from both starting
		// a save before either has set the flag.
		synchronized (autoSaveLock) {

			if (autoSaving == false && noSaveRequired == false) {

				Document document = getDocument();
				if (document != null) {

					DocumentContext documentContext = DocumentContext.getContext(document);

					if (documentContext != null && documentContext.isUpdated()) {

						// A real path stored in the intent under "local_contenturi_realpath"
						// replaces the context's path once and is then removed, so later saves do
						// not apply it again.
						String recoveredDocPath = getIntent().getStringExtra("local_contenturi_realpath");
						if(recoveredDocPath != null) {
							documentContext.setFilePath(recoveredDocPath);
							getIntent().removeExtra("local_contenturi_realpath");
						}
						
						String docPath = documentContext.getFilePath(); 
						// A path counts as cached when it contains FileUtils' cache base
						// directory, the app cache directory or the app files directory anywhere
						// in it.
						boolean cacheDocument = (docPath != null && ((docPath.indexOf(FileUtils.getCacheBaseDir()) != -1) || (docPath.indexOf(this.getCacheDir().getAbsolutePath()) != -1) || (docPath.indexOf(this.getFilesDir().getAbsolutePath()) != -1)));

						ContextList contexts = DocumentContext.getContext(document).getContextList();
						boolean isContentUri = false;
						// Any context item with sourceType 1003 marks the document as coming from
						// a content URI, which excludes it below.
						if(contexts.hasItems()) {	
							Iterator iterator = contexts.iterator();
							while(iterator.hasNext()) {
								ContextItem context = (ContextItem)iterator.next();
								if(context.sourceType == 1003) {
									isContentUri = true;
								}
							}
						}
						// temporary, converted, cached or content-uri documents are not auto-saved
						boolean requiredConvertingAutoSave = (documentContext.isTempFile() || documentContext.isConverting() || documentContext.isConverted() || documentContext.getOriginalSource() != null || cacheDocument || isContentUri );

						// Only a document that is none of temporary, converting, converted, having
						// an original source, cached or content-URI gets the quiet save.
						if(!requiredConvertingAutoSave) {
							// A missing quiet-save action id resets autoSaving and throws, so a
							// subclass that allows auto-save must return a real id from
							// getSesameSaveActionId.
							Action action = this.getAction(this.getSesameSaveActionId());
							if (action == null) {
								autoSaving = false;
								throw new IllegalStateException("you must implement a getSesameSaveActionID()");
							}
							ActionExtras extra = new ActionExtras(4);
							// postSave true marks the save as not interval-driven; the save is
							// never a save-as and is always flagged as a quiet save.
							SaveAction.setSaveInterval(extra, (postSave ? false : true));
							SaveAction.setSaveAs(extra, false);
							SaveAction.setSesameSave(extra, true);

							// The callback clears autoSaving whether the save succeeds or fails;
							// without it no later auto-save could start.
							extra.put("thinkdroid.action.savecallback", new SaveCallback() {
								public void saveCalledBack(DocumentContext documentContext, boolean success) {
									autoSaving = false;
								}
							});

							autoSaving = true;
							action.action(extra);
						}
					}
				}
			}
		}

		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "[AUTOSAVE] doAutoSave end");
		}
	}

	/**
	 * Tracks the new orientation; when the locale changed since onPostCreate, the resources are
	 * pushed back to the earlier locale so the open document keeps its starting language.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.isOrientationChanged(newConfig);

		if (errorShown) {
			this.orientation = newConfig.orientation;
		} else if (newConfig != null && lastConfiguration != null && (newConfig.diff(lastConfiguration) & ActivityInfo.CONFIG_LOCALE) != 0) {
			Configuration changedConfig = new Configuration(newConfig);
			changedConfig.locale = lastConfiguration.locale;
			Resources resource = getResources();
			resource.updateConfiguration(changedConfig, resource.getDisplayMetrics());

			this.orientation = newConfig.orientation;
		} else {
			this.orientation = newConfig.orientation;
		}
	}

	/**
	 * Subclass should call this method when media is unmounted.
	 */
	protected final void onMediaUnmounted(String action) {
		// Only the unmounted action finishes the activity, and only while its window is active.
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			if (this.getWindow().isActive()) {
				superFinish();
			}
		}
	}

	/**
	 * When finishing, releases speech, temp files and the document's UI context; then always
	 * notifies the helper, cancels the toast and lowers instanceCount, exiting the process when it
	 * reaches zero.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		PerfMeasure.mark("APP_CLOSE", TFActivity.class.getName() + ".onDestory.start");
		if(isFinishing()) {
			if (DebugFlags.isDebug()) {
				DebugFlags.printReport(PerfRecorder.getResults());
			}
			deleteTempFile();
			if (this.textToSpeech != null) {
				this.textToSpeech.stop();
				this.textToSpeech.shutdown();
			}
			AutoTestMonitor.disable();
			this.documentContext = null;
			
			Document document = getDocument();
			if (document != null) {
				// clear the UI context.
				DocumentContext.removeContext(document);
			}
		}
		if (helper != null) {
			helper.onDestory();
		}

		
		if (this.toast != null) {
			this.toast.toast.cancel();
		}
		
		PerfMeasure.mark("APP_CLOSE", TFActivity.class.getName() + ".onDestory.end");
		PerfMeasure.clear("INIT_OPEN");
		PerfMeasure.clear("APP_CLOSE");
		
		--instanceCount;
		Log.d("Thinkdroid", "onDestory - Handler - INSTANCE_COUNT = " + instanceCount);
		// Example: two viewer instances give a count of 2; destroying one leaves 1 and the process
		// lives, destroying the last reaches 0 and System.exit(0) runs.
		if (instanceCount <= 0) {
			Log.d("Thinkdroid", "onDestory - Handler - INSTANCE_COUNT is 0. System.exit()");
			System.exit(0);
		}
	}

	/**
	 * Hander for the KeyEvent
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume-up repeats are consumed once the key is held; while speech is on, a hold of 1000
		// ms or more starts the long-press path once per press.
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (event.getRepeatCount() == 0) {
				keyDownTime = SystemClock.uptimeMillis();
				result = super.onKeyDown(keyCode, event);
			} else {
				result = true;
			}

			if (isSpeaking) {
				// Example: pressed at uptime 5000 and repeating at 6050 gives 1050 ms, enough for
				// the long press; a repeat at 5600 is not.
				if ((this.longPressed == false) && event.getRepeatCount() > 0 && (event.getEventTime() - keyDownTime) >= 1000) {
					longPressed = true;
					containerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
					// The first long press only creates the engine; speakRequested turns true in
					// onInit, and a later long press calls speak(null), which stops speech because
					// isSpeaking is still true.
					if (textToSpeech == null) {
						
						
						this.textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
							public void onInit(int status) {
								if (status == TextToSpeech.SUCCESS) {
									speakRequested = true;
								}
							}
						});
					} else if (speakRequested) {
						this.speak(null);
					}
				}
				return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Toggles speech: a call while speaking stops it, and a call with non-empty text starts it;
	 * null or empty text while silent does nothing.
	 */
	public void speak(String text) {
		if (isSpeaking) { // speaking
			textToSpeech.stop();
			isSpeaking = false;
		} else if ((text == null || text.length() <= 0) == false) { // not speaking
			if (isSpeaking) {
				this.textToSpeech.stop();
			}

			isSpeaking = true;

			// The default locale is used when the engine has it and the US locale otherwise.
			Locale locale = Locale.getDefault();
			int result = textToSpeech.isLanguageAvailable(locale);
			if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
				locale = Locale.US;
			}
			textToSpeech.setLanguage(locale);

			HashMap<String, String> params = new HashMap<String, String>(1);
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");
			
			final TextToSpeech tts = this.textToSpeech;
			
			if(tts != null) {
				// Completion of the utterance "myID" is reported to TtsCompletionListener, which
				// is given this activity.
				tts.setOnUtteranceCompletedListener(new TtsCompletionListener(this, (byte) 0));
			}
			
			// Text longer than 3999 chars is queued in pieces: 9000 chars gives fragmentCount 2,
			// so 0–3999 flushes the queue, 3999–7998 is added, and the last 1002 chars from 7998
			// are added at the end.
			int maxLength = 3999;
			String strText;
			int length = text.length();
			if (length > maxLength) {
				int fragmentCount = length / maxLength;
				for (int i = 0; i <= fragmentCount; ++i) {
					if (i != fragmentCount) {
						strText = text.substring(i * maxLength, ((i + 1) * maxLength));
						
						if (i == 0) {
							textToSpeech.speak(strText, TextToSpeech.QUEUE_FLUSH, params);
						} else {
							textToSpeech.speak(strText, TextToSpeech.QUEUE_ADD, params);
						}
					} else {
						strText = text.substring(i * maxLength);
						textToSpeech.speak(strText, TextToSpeech.QUEUE_ADD, params);
					}
				}
			} else {
				textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
			}
		}
	}

	/**
	 * Shows a short toast on the UI thread, reposting itself from any other thread; the old toast
	 * is cancelled first, and without forceShow nothing appears while the decor view is not shown.
	 */
	public final void showMessage(final String message, final boolean forceShow) {
		if (this.isUiThread()) {
			if(toast != null) {
				toast.toast.cancel();
			}
			
			this.toast = CustomToast.makeText(TFActivity.this, message, Toast.LENGTH_SHORT);
			if (getWindow().getDecorView().isShown() || forceShow) {
				this.toast.show();			
			}
		} else { // change to the UI thread
			this.getHandler().post(new Runnable() {
				public void run() {
					showMessage(message, forceShow /*this is for the timing issue*/);
				}
			});
		}
	}

	/**
	 * Works out toast offsets so the toast sits inside the visible window frame, then hands them
	 * to the five-argument showToast.
	 */
	public final void showToast(String message, int duration, int gravity) {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		double maxMemory = Runtime.getRuntime().maxMemory() / 1024.0F;
		double allocatedMemory = Debug.getNativeHeapAllocatedSize() / 1024.0F;
		if (DebugFlags2.isEnabled()) {
			Log.e("TFActivity", "maxMemory : " + maxMemory + "KB ");
			Log.e("TFActivity", "allocateMemory : " + allocatedMemory + "KB ");
		}
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		if (DebugFlags2.isEnabled()) {
			Log.e("TFActivity", "getSize allocateMemory : " + allocatedMemory + "KB ");
		}
		int yOffset;
		// For top gravity the offset starts at the action bar height; in full screen the frame's
		// top is added, minus the status bar height when the content view does not start at 0.
		if ((gravity & Gravity.TOP) == Gravity.TOP) {
			if (getActionbarManager() != null) {
				yOffset = getActionbarManager().getBarHeight();
			} else {
				yOffset = 0;
			}
			int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
			if (ScreenUtils.isFullScreen(this)) {
				yOffset += rect.top;
				if (getWindow().findViewById(android.R.id.content).getTop() != 0) {
					yOffset -= statusBarHeight;
				}
			}
		} else {
			// Example: bottom gravity on a 1920-pixel-high display whose visible frame ends at
			// 1800 gives a yOffset of 120, lifting the toast above the covered strip.
			yOffset = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? height - rect.bottom : 0;
		}
		// Left gravity offsets by the frame's left edge and right gravity by the width beyond the
		// frame's right edge; centred toasts get 0.
		int xOffset = (gravity & Gravity.LEFT) == Gravity.LEFT ? rect.left : (gravity & Gravity.RIGHT) == Gravity.RIGHT ? width - rect.right : 0;
		showToast(message, duration, gravity, xOffset, yOffset);
	}

	/**
	 * Moves the call onto the UI thread when needed, since toasts are created and shown there.
	 */
	public final void showToast(final String message, final int duration, final int gravity, final int xOffset, final int yOffset) {
		if (this.isUiThread()) {
			showToastInternal(message, duration, gravity, xOffset, yOffset);
		} else {
			this.getHandler().post(new Runnable() {
				public void run() {
					showToastInternal(message, duration, gravity, xOffset, yOffset);
				}
			});
		}
	}

    		
	/**
	 * Does nothing while isPauseState is set; a gravity different from the current toast's forces
	 * a fresh toast before the new gravity, duration and text are applied.
	 */
	@SuppressLint("NewApi")
	final void showToastInternal(final String message, final int duration, final int gravity, final int xOffset, final int yOffset) {
		if (!isPauseState) {
			if (toast.toast.getGravity() != gravity) {
				toast.toast.cancel();
				this.toast = CustomToast.makeText(TFActivity.this, "", Toast.LENGTH_SHORT);
			}
			
			View v = this.toast.toast.getView();
			if( v instanceof LinearLayout) {
				((LinearLayout)v).setGravity(Gravity.CENTER);	
				// In right-to-left layouts the toast's root layout is forced to left-to-right text
				// direction.
				if (RtlUtil.isRtl(this)) {
					((LinearLayout)v).setTextDirection(View.TEXT_DIRECTION_LTR);
				}
			}
					
			this.toast.setDuration(duration);
			this.toast.setGravity(gravity, xOffset, yOffset);
			this.toast.setText(message);
			// The toast is shown only while the decor view is on screen.
			if (getWindow().getDecorView().isShown()) {
				toast.show();
			}
		}
	}

	/**
	 * Finishes at once when there is no document, no context or no unsaved change; otherwise asks
	 * about saving, with the four-button dialog when the file can be saved in place with
	 * auto-save, and the three-button exitDialog for every other case.
	 */
	@Override
	public void finish() {
		Document document = getDocument();
		if (document == null) {
			superFinish();
		} else {
			DocumentContext documentContext = DocumentContext.getContext(document);
			
			if (documentContext == null) {
				superFinish();
				return;
			}
			
			boolean update = documentContext.isUpdated();
			boolean filePathAvailable = documentContext.isFilePathAvailable();
			boolean securedFile = documentContext.isSecuredFile();
			boolean digitalRights = documentContext.isDigitalRights();
			boolean encoded = documentContext.isEncoded();
			boolean doEncrypt = documentContext.shouldEncrypt();
			boolean tempFile = documentContext.isTempFile();
			String docPath = documentContext.getFilePath();
			// Same test as in doAutoSave: a path under the cache base, cache or files directory
			// marks a cached document.
			boolean cacheDocument = (docPath != null && ((docPath.indexOf(FileUtils.getCacheBaseDir()) != -1) 
															|| (docPath.indexOf(this.getCacheDir().getAbsolutePath()) != -1) 
															|| (docPath.indexOf(this.getFilesDir().getAbsolutePath()) != -1)));
			boolean supportAutoSave = shouldAutoSave();

			if (update == false) {
				superFinish();
			} else {
				// A document with an original source, a temporary file or a cached path cannot be
				// saved in place, which also rules out the auto-save choice.
				boolean internalSaveable = !(documentContext.getOriginalSource() != null || tempFile || cacheDocument);
				
				boolean autoSaveable = supportAutoSave && internalSaveable;
				
				if ((filePathAvailable || securedFile) && autoSaveable == true) {
					Dialog dialog = new Dialog(this);
					LayoutInflater inflater = this.getLayoutInflater();
					View layout = inflater.inflate(R.layout.exit_save_dialog, null);
					
					TextView msgTxtView = (TextView) layout.findViewById(R.id.id_msg_dialog_4buttons);
					
					Intent intent = getIntent();
					String title = IntentHelper.resolveFileName(getContentResolver(), intent);
					msgTxtView.setText(getString(R.string.msg_ask_to_save, title));

					View leftView1 = layout.findViewById(R.id.btn_dialog_4_buttons_left_1);
					View leftView2 = layout.findViewById(R.id.btn_dialog_4_buttons_left_2);
					View leftView3 = layout.findViewById(R.id.btn_dialog_4_buttons_left_3);
					Button leftBtn4 = (Button) layout.findViewById(R.id.btn_dialog_4_buttons_left_4);
					leftBtn4.setText(R.string.auto_save);
					
					// The first button runs the plain save action, the second only closes the
					// dialog, the third saves on exit without enabling auto-save, and the fourth
					// saves on exit with autoSaveable.
					leftView1.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							Action action_save = getAction(getSaveActionId());
							if (action_save != null) {
								action_save.action(new ActionExtras());
							} 
							dialog.dismiss();
						}});
					
					leftView2.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							dialog.dismiss();
						}});
					
					leftView3.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							saveOnExit(TFActivity.this, filePathAvailable, securedFile, digitalRights, encoded, doEncrypt, tempFile, false, false);
							dialog.dismiss();
						}});
					
					leftBtn4.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							saveOnExit(TFActivity.this, filePathAvailable, securedFile, digitalRights, encoded, doEncrypt, tempFile, autoSaveable, false);
							dialog.dismiss();
						}});
					
					dialog.setContentView(layout);
					dialog.setTitle(R.string.exit);
					dialog.show();
				} 
				else {
					// exitDialog is built only once; its Yes saves on exit, No finishes without
					// saving, and cancelling by Back deletes the temporary file.
					if (exitDialog == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.exit);

						Intent intent = getIntent();
						String title = IntentHelper.resolveFileName(getContentResolver(), intent);
						builder.setMessage(getString(R.string.msg_ask_to_save, title));
						
						// save
						builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								saveOnExit(TFActivity.this, filePathAvailable, securedFile, digitalRights, encoded, doEncrypt, tempFile, autoSaveable, false);
							}
						});
						//  do not save
						builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								superFinish();
							}
						});
						// cancel
						builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// nothing to do
							}
						});

						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialogInterface) {
								deleteTempFile();
							}
						});
						this.exitDialog = builder.create();
					}
					// The message is refreshed on every show with the context's document name,
					// which replaces the file name resolved when the dialog was first built.
					String title = DocumentContext.getContext(document).getDocumentName();
					if (title != null) {
						this.exitDialog.setMessage(this.getString(R.string.msg_ask_to_save, title));
					}
					this.exitDialog.show();
					
					// Buttons exist only after show(), so their backgrounds are styled after the
					// dialog is displayed.
					Button positiveButton = exitDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					positiveButton.setBackgroundResource(R.drawable.actionbar_item_bg);

					Button neutralButton = exitDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
					neutralButton.setBackgroundResource(R.drawable.actionbar_item_bg);

					Button negativeButton = exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
					negativeButton.setBackgroundResource(R.drawable.actionbar_item_bg);
				}
			}
		}
	}
	
	/**
	 * Returns one shared callback whose actionCancelled ignores every call.
	 */
	@Override
	public final Callback getCallback() {
		if (lazyCallback == null) {
			lazyCallback = new Callback() {
				public void actionCancelled(ActionProxy action, boolean canceled) {
				}
			};
		}
		return lazyCallback;
	}

	// Marks the exit-save in the context manager and runs the matching save action.
	static void saveOnExit(TFActivity activity, boolean filePathAvailable, boolean securedFile, boolean digitalRights,
			boolean encoded, boolean doEncrypt, boolean tempFile, boolean autoSaveable, boolean fromDialog) {
		// Sets the exit flag and clears the send flag in ContextManager before the action runs, so
		// the save action can tell it was started by leaving.
		ContextManager cm = ContextManager.getInstance(activity);
		cm.put("action.save.exit", new ContextValue(Boolean.valueOf(true)));
		cm.put("action.save.send", new ContextValue(Boolean.valueOf(false)));
		// With none of the file, secured, rights, encoded or temporary flags set, the save action
		// runs as a plain save with the encrypt choice; with any one set, the send action runs as
		// a save-as and the encrypt choice is not passed.
		if (!filePathAvailable && !securedFile && !digitalRights && !encoded && !tempFile) {
			ActionExtras extra = new ActionExtras(4);
			SaveAction.setSaveAs(extra, false);
			SaveAction.setSesameSave(extra, autoSaveable);
			SaveAction.setEncrypt(extra, doEncrypt);
			activity.getAction(activity.getSaveActionId()).action(extra);
		} else {
			ActionExtras extra = new ActionExtras(3);
			SaveAction.setSaveAs(extra, true);
			SaveAction.setSesameSave(extra, autoSaveable);
			activity.getAction(activity.getSendActionId()).action(extra);
		}
	}

	/**
	 * Arms a wake-up alarm 500 ms from now that starts the intent; FLAG_UPDATE_CURRENT with the
	 * same request code replaces the extras of an earlier pending launch instead of adding a
	 * second one.
	 */
	private void scheduleRelaunch(Intent intent, long delay, int flag) {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = PendingIntent.getActivity(this, flag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pending);
	}
	
	
	/**
	 * Swaps each URLSpan in the view's text for an underlined or non-underlined span over the same
	 * range and URL, and sets link movement so taps open them; the text must already be a
	 * SpannableString.
	 */
	private static void setLinkUnderline(TextView tview, boolean bUnderline) {
		if (tview != null) {
			tview.setMovementMethod(LinkMovementMethod.getInstance());

			SpannableString s = (SpannableString) tview.getText();

			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (URLSpan urlSpan : spans) {
				int start = s.getSpanStart(urlSpan);
				int end = s.getSpanEnd(urlSpan);
				s.removeSpan(urlSpan);

				if (bUnderline) {
					s.setSpan(new URLSpanUnderline(urlSpan.getURL()), start, end, 0);
				} else {
					s.setSpan(new URLSpanNoUnderline(urlSpan.getURL()), start, end, 0);
				}
				
			}
			
			tview.setText(s);
		}
	}
	
	
	
	/**
	 * Adds an action bar or popup item that starts the given intent; nothing is added when either
	 * argument is null, prepareForLaunch refuses the intent, or no activity answers its action.
	 */
	private void addMenuAction(ActionBarManager manager, final int actionBarResId, int actionBarType, Intent intent) {
		if(intent == null || manager == null) {
			return;
		}
		
		if (!prepareForLaunch(intent)) {
			return;
		}
		
				
		Intent tempIntent;
		// The label and icon are taken from the first activity that answers the action alone,
		// which may not be the one the full intent resolves to.
		tempIntent = new Intent(intent.getAction());
		
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(tempIntent, 0);
		
		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			ResolveInfo resolveInfo = resolveInfoList.get(0);
			
			Drawable icon = resolveInfo.activityInfo.loadIcon(pm);
			String label = (String) resolveInfo.activityInfo.loadLabel(pm);
			
			// Type 1 adds the item to the popup menu; any other type adds it to the bar itself;
			// both are made visible and enabled.
			if (actionBarType == 1) {
				manager.addPopupItemWithOrder(Integer.valueOf(actionBarResId), label, 
						icon, true, true);
			}
			else {
				manager.addItemWithOrder(actionBarResId, label, icon, true, true);
			}
			
			manager.setVisibility(actionBarResId, View.VISIBLE);
			manager.setItemEnabled(actionBarResId, true);
			
			this.putAction(actionBarResId, new IntentAction(this, this, actionBarResId, intent));
		}
	}
	
	
	/**
	 * Strips the four URI grant flags from the intent, then accepts it only when it resolves to an
	 * activity that is exported or belongs to another package, so an unexported activity of this
	 * package is refused.
	 */
	private boolean prepareForLaunch(Intent intent) {
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
		if (info == null || info.activityInfo == null) {
			return false;
		}
		ActivityInfo target = info.activityInfo;
		return target.exported || !getPackageName().equals(target.packageName);
	}
	
	/* abstract methods */
	
	
	public abstract void loadDocument();
	
	/**
	 * Permission checks at create time apply only to documents opened through a file URI.
	 */
	@Override
	protected boolean supportedCheckPermissionOnCreateTime() {
		return originalUri == null ? false : originalUri.getScheme().equals("file");
	}
	
	public void onPermissionRetry() {
		
	}
	
	public void initLayoutViews() {
		
	}

	/**
	 * Every subclass gets the open action as its one common action.
	 */
	@Override
	public final List getCommonActions() {
		List actions = new ArrayList();
		actions.add(new OpenActionHelper(this));
		return actions;
	}
	
	
	/* this hook is called by finishSession() */
	/* you can override this method */
	public void onPostSaveHook() {
		return;
	}
	
	
	@Override
	public DocumentLoader getDocumentLoader() {
		return null;
	}

	/**
	 * Returns null in every case, whether or not the document was converted.
	 */
	@Override
	public Bitmap getThumbnail(int width, int height) {
		Document document = this.getDocument();
		if(document == null || !DocumentContext.getContext(document).isConverted()) {
			return null;
		}
		
		return null;
	}

	public void initActivity(Bundle savedInstanceState, int layoutResId, final boolean createActionbarManager) {
		this.initActivity(savedInstanceState, layoutResId, createActionbarManager, false);
	}
	
	public int getSendActionId() { return -1; }
	public int getSaveActionId() { return -1; }
	
	public int getExportActionId() {
		return -1;
	}
	
	public UndoManager getUndoManager() {
		return null;
	}

	public void addTimeOutView(View view) {
		timeOutViews.add(view);
	}

	
	/**
	 * Acts only for a temporary document and deletes the file named by the intent's data string
	 * when it exists; the data string is taken as a plain path.
	 */
	public void deleteTempFile() {
		PerfMeasure.mark("APP_CLOSE", TFActivity.class.getName() + ".onBeforeDestory-start");
						
		Intent intent = this.getIntent();
		if(intent == null || !isTemporaryDocument) {
			PerfMeasure.mark("APP_CLOSE", TFActivity.class.getName() + ".onBeforeDestory.end");
			return;
		}

		String path = intent.getData().toString();
		File file = new File(path);

		if (file.exists()) {
			file.delete();
		}
		
	}

	public int getSesameSaveActionId() {
		return -1;
	}
	
	public SaveAsRadioItem[] getSaveAsItems() {
		return null;
	}
	
	public int getDefaultActionId() {
		return -1;
	}
	
	public boolean shouldAutoSave() {
		return true;
	}
	
	@Override
	public boolean isModified() {
		return false;
	}
	
	/**
	 * 300000 ms, that is five minutes.
	 */
	public int getIdleTimeout() { return 300000; }
	

	/**
	 * Time of the last user interaction; rescheduleIdleTimer counts its single timer from this
	 * value.
	 */
	long lastInteractTime = 0;

	/**
	 * Records now as the last interaction and sets each listener's alarm at now plus its timeout;
	 * setting an alarm for the same PendingIntent replaces the earlier one, so each interaction
	 * pushes every idle alarm back.
	 */
	public final void rescheduleAllIdleTimers() {

		lastInteractTime = System.currentTimeMillis();
		ESViewApplication esViewApp = (ESViewApplication)getApplication();
		Iterator iter = esViewApp.getListenerIterator();
		
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		while(iter.hasNext()) {
			TimeoutListener timeoutListener = (TimeoutListener) iter.next();
			PendingIntent pendingIntent = timeoutListener.getPendingIntent();
			// Example: an interaction at time T with a 300000 ms timeout fires the listener's
			// intent at T plus five minutes unless another interaction comes first.
			am.set(AlarmManager.RTC_WAKEUP, lastInteractTime + timeoutListener.getIdleTimeout(), pendingIntent);
			
			if(DebugFlags.isDebug())
				Log.d("Thinkdroid", "AUTOSAVE : rescheduleAllIdleTimer() - lastInteractTime : " + lastInteractTime + ", IdleTimeOut : " + timeoutListener.getIdleTimeout());
		}
	}

	/**
	 * Re-arms only the registered listener whose action matches the given one, counting from
	 * lastInteractTime rather than from now.
	 */
	void rescheduleIdleTimer(TimeoutListener listener) {
		ESViewApplication esViewApp = (ESViewApplication)getApplication();
		Iterator iter = esViewApp.getListenerIterator();
		
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		while(iter.hasNext()) {
			TimeoutListener timeoutListener = (TimeoutListener) iter.next();
			if (timeoutListener.getAction().equals(listener.getAction())) {
				PendingIntent pendingIntent = listener.getPendingIntent();
				am.set(AlarmManager.RTC_WAKEUP, lastInteractTime + listener.getIdleTimeout(), pendingIntent);
				
				if(DebugFlags.isDebug())
					Log.d("Thinkdroid", "AUTOSAVE : rescheduleIdleTimer(IdleHandler) - lastInteractTime : " + lastInteractTime + ", IdleTimeOut : " + timeoutListener.getIdleTimeout());
			}
		}
	}

	public boolean isAutoSaveEnabled() { return false;}
	
	/**
	 * Counts relaunches scheduled by onNewIntent while finishing; when it exceeds 2, the next such
	 * intent exits the process instead.
	 */
	private int redirectCount = 0; 
	
	
	public void onActionReady(ActionExtras actionExtra) {
	}
	
	/**
	 * Loads the drawing initializer class by name and calls its no-argument init; when the class
	 * is absent or fails, the error is only printed.
	 */
	public final void initDrawing() {
		try {
			Class cls = getClass().getClassLoader().loadClass("com.tf.thinkdroid.drawing.image.DrawingInitalizer");
			Object obj = cls.newInstance();
			Method method = obj.getClass().getMethod("init");
			method.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * For a normal document returns false when the context has a file path, is secured, is updated
	 * or has an original source; for a temporary document it deletes the file and always returns
	 * false.
	 */
	public final boolean canFinishWithoutSave() {
		boolean canFinish = true;
		Intent intent = this.getIntent();
		if(intent == null || !isTemporaryDocument) {
			
			DocumentContext docContext = DocumentContext.getContext(this.getDocument());
			if(docContext != null) {
				if(docContext.isFilePathAvailable() || docContext.isSecuredFile() || docContext.isUpdated() || docContext.getOriginalSource() != null) {
					canFinish = false;
				}
			}
		}
		else {
			canFinish = false;
			String path = intent.getData().toString();
			File file = new File(path);
			
			if(file.exists()) {
				file.delete();
			}
		}
		
		return canFinish;
	}
	
	/**
	 * Updates DisplayConfig from this activity and then runs the onPostSaveHook for subclasses.
	 */
	public final void finishSession() {
		DisplayConfig.updateConfiguration(this);
		
		onPostSaveHook();
	}
	
	/**
	 * Bypasses the save prompt in finish() and finishes directly; every place that must leave
	 * without asking uses it.
	 */
	protected final void superFinish() {
		super.finish();
		
	}
	
	/**
	 * Use the getDocument() method instead.
	 */
	@Deprecated
	public DocumentContext getDocumentContext() {
		// Prefers the stored context, which onDestroy clears, and otherwise looks it up from the
		// current document; null when neither exists.
		if(documentContext != null) {
			return documentContext;
		}
		
		Document document = getDocument();
		if(document != null) {
			return DocumentContext.getContext(document);
		}
		
		return documentContext;
	}
	
	/**
	 * Sets a RESULT_OK (-1) result carrying "file_list_refresh" so the caller knows to reload its
	 * file list.
	 */
	public final void setFileListRefresh() {
		Intent intent = new Intent();
		intent.putExtra("file_list_refresh", true);
		
		this.setResult(-1, intent);
	}
	
	/**
	 * Preview mode means the launch action is "com.tf.intent.action.PREVIEW"; a missing intent on
	 * the first call caches false for good.
	 */
	public final boolean isPreviewMode() {
		if (previewMode == null) {
			Intent intent = this.getIntent();
			if (intent != null) {
				if ("com.tf.intent.action.PREVIEW".equals(intent.getAction())) {
					previewMode = Boolean.TRUE;
				}
			} 
		}
		if (previewMode == null) {
			previewMode = Boolean.FALSE;
		}
		return previewMode.booleanValue();
	}
	
	
	/**
	 * Posts to the UI thread; with an updated document it shows the warning dialog whose OK goes
	 * through finish(), otherwise only a long toast; with no document nothing is shown.
	 */
	@Override
	protected void dexOffMessage() {
		Log.i("TFActivity", "dexOffMessage");

		getHandler().post(new Runnable() {
			public void run() {
				Document document = getDocument();
				if (document != null) {
					String msg = String.format(getString(R.string.dex_off_message),
							getString(R.string.app_name),
							getString(R.string.app_name));
					DocumentContext context = DocumentContext.getContext(document);
					if (context.isUpdated()) {

				        getDeXWarningDlg().setTitle(R.string.app_name);
				        getDeXWarningDlg().setMessage(msg);
				        getDeXWarningDlg().setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
				        
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
				        });

				        getDeXWarningDlg().show();

					} else {
						Toast.makeText(TFActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				}

				
			}
		});
	}
	
	/**
	 * When the named package is installed, shows a warning whose OK calls finish(); otherwise
	 * hands the package name to a launch helper on a background thread.
	 */
	@Override
	protected void dexOnMessage() {
		Log.i("TFActivity", "dexOnMessage");
		
		boolean isApcInstalled = SamsungUtils.isInstalledApplication(TFActivity.this, "com.beldarex.lordedor.office.sec");
		if (isApcInstalled) {
			Log.i("TFActivity", "apc installed");				
			AlertDialog warningDialog = getDeXWarningDlg();
			warningDialog.setTitle(R.string.app_name);
			warningDialog.setMessage(String.format(getString(R.string.dex_on_message_installed_apc),
					getString(R.string.apc_editor_app_name),
					getString(R.string.apc_editor_app_name)));
	        warningDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
	        
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
	        });
	
	        warningDialog.show();
	        
		} else {
			Log.i("TFActivity", "apc not installed");
			new Thread() {
				@Override
				public void run() {
					SamsungUtils.launchSamsungApps(TFActivity.this, "com.beldarex.lordedor.office.sec");
				};
			}.start();
		}
	}

	/**
	 * Offers the key to the helper first, then lets Back stop active speech, then tries keyHandler
	 * and finally the parent; a key taken by the helper or the Back branch counts as handled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (helper != null && helper.dispatchKeyEvent(event)) {
			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "event consumed");
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && textToSpeech != null && isSpeaking) {
			textToSpeech.stop();
			isSpeaking = false;
		} else {
			if (keyHandler != null) {
				handled = keyHandler.handleKeyEvent(event);
			} else {
				handled = false;
			}
			if (!handled) {
				handled = super.dispatchKeyEvent(event);
			}
		}
		return handled;
	}

	@Override
	public String getApplicationName() {
		return null;
	}
	
	/**
	 * Guarded by autoSaveLock in doAutoSave and cleared by the save callback once the quiet save
	 * ends.
	 */
	boolean autoSaving = false;
	Object autoSaveLock = new Object();
	
	/**
	 * Left null here; onResume registers it only when non-null, and onPause unregisters it only
	 * while autoSaveReceiverRegistered is true.
	 */
	BroadcastReceiver autoSaveReceiver = null;
	boolean autoSaveReceiverRegistered = false;

	@Override
	public Document getDocument() {
		return null;
	}

    /**
     * Returns the current document context's file path, or null with no document.
     */
    @Override
    public String getSideSyncDocPath() {
        Document document = getDocument();
        
        String retVal = null;
        if (document != null)
            retVal = DocumentContext.getContext(document).getFilePath();
        
        return retVal;
    }
    
    @Override
    public int getSideSyncFocusedPage() {
        return 0;
    }

    @Override
    public int getTaskId() {
        return super.getTaskId();
    }
    
    /**
     * True when GET_TASKS is granted or the SDK is above 19; otherwise the caller's argument is
     * returned unchanged.
     */
    boolean hasTaskPermission(boolean isTaskTop) {
    	if(checkCallingOrSelfPermission(Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED) {
    		return true;
    	}
        // above API 19 the task check is treated as available
        else if(Build.VERSION.SDK_INT > 19) {
        	return true;
        }
    	return isTaskTop;
    }

	/**
	 * Handles answers to this class's own request codes; codes not matched below go to the parent,
	 * and 4115 additionally finishes after that.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DebugFlags.isDebug()) {
			Log.d("Thinkdroid", "TFActivity.onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
			helper.onActivityResult(requestCode, resultCode, data);
		}
		// 4098 opens the result gate for the deferred load; 4097, 4101 and 4128 finish after their
		// screen returns.
		if (requestCode == 4098) {
			resultState = 2;
		} else if (requestCode == 4097) {
			finish();
		} else if (requestCode == 4101) {
			finish();
		} else if (requestCode == 4128) {
			finish();
		} else if (requestCode == 4100) {
			super.onActivityResult(requestCode, resultCode, data);
			relaunchState = 2;
			// On RESULT_OK (-1) the current intent is restarted by an RTC alarm one second later
			// and this instance finishes; relaunchState becomes 2 either way.
			if (resultCode == -1) {
				new Intent(getIntent()).setClass(this, getClass());
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				PendingIntent pending = PendingIntent.getActivity(this, 0, getIntent(), 0);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.add(Calendar.MILLISECOND, 1000);
				am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pending);
				finish();
			}
		} else if (requestCode == 4099) {
			// 4099 finishes unless the answer is RESULT_OK, which instead opens the resume gate
			// for the load.
			if (resultCode != -1) {
				finish();
			} else {
				resumeState = 2;
			}
		} else if (requestCode == 4112) {
			// Request 4112 finishes only for result 4113.
			if (resultCode == 4113) {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 4115) {
			finish();
		}
	}

	/**
	 * With no action bar manager the menu is reported as shown without building it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mActionbarManager == null ? true : super.onCreateOptionsMenu(menu);
	}

	/**
	 * The release that ends a volume-up long press is consumed and resets longPressed; other
	 * releases go to the parent.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && longPressed) {
			longPressed = false;
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Ignores intents without data; the same path opened again gives a "same document" toast, a
	 * finishing instance relaunches through an alarm, and a live one relaunches at once or, with
	 * unsaved changes, after dialog 69905.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		Uri data = intent.getData();
		if (data != null && getIntent() != null && getIntent().getData() != null) {
			super.onNewIntent(intent);
			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "onNewIntent : " + intent);
			}
			String uriPath = data.getPath();
			String dataPath = getIntent().getData().getPath();
			if (DebugFlags.isDebug()) {
				Log.d("Thinkdroid", "uriPath : " + uriPath);
				Log.d("Thinkdroid", "dataPath : " + dataPath);
			}
			// Equal paths count as the same document when neither is a template, or when both are
			// templates with equal non-null names; a template and a non-template with the same
			// path are relaunched.
			if (uriPath.equals(dataPath)) {
				boolean newIsTemplate = intent.getBooleanExtra("templatefile", false);
				boolean curIsTemplate = getIntent().getBooleanExtra("templatefile", false);
				if (newIsTemplate && curIsTemplate) {
					String newTemplateName = intent.getStringExtra("templatefile_name");
					String curTemplateName = getIntent().getStringExtra("templatefile_name");
					if (newTemplateName != null && curTemplateName != null && newTemplateName.equals(curTemplateName)) {
						showMessage(getString(R.string.msg_same_document_open), true);
						return;
					}
				} else if (!newIsTemplate && !curIsTemplate) {
					showMessage(getString(R.string.msg_same_document_open), true);
					return;
				}
			}
			// Example: the first three intents while finishing (counts 0, 1 and 2) each schedule a
			// relaunch; the fourth finds a count of 3 and exits the process.
			if (isFinishing()) {
				if (redirectCount > 2) {
					Log.d("Thinkdroid",
							"onNewIntent activity is Finishing. and RedirectCount is more than 2. system.exit : count = "
							+ redirectCount);
					System.exit(0);
				} else {
					scheduleRelaunch(intent, 500, 0);
					redirectCount++;
				}
			} else {
				Document document = getDocument();
				if (document != null) {
					DocumentContext documentContext = DocumentContext.getContext(document);
					if (documentContext != null && documentContext.isUpdated()) {
						// The relaunch is stored rather than run so the save prompt can decide: No
						// runs it, Yes saves first.
						pendingNewIntentTask = new Runnable() {
							public void run() {
								relaunch(intent, 0);
							}
						};
						if (exitDialog != null && exitDialog.isShowing()) {
							exitDialog.cancel();
							exitDialog = null;
						}
						showDialog(69905);
						return;
					}
				}
				relaunch(intent, 0);
			}
		}
	}

	/**
	 * Clears the stored flag of each answered permission, notifies listeners, and only when every
	 * result is granted (0) resumes the step the request code names: 4 save, 5 send, 6 export, 11
	 * nothing, 12 retry, any other the wrapped create path.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		isDialogShowing = false;
		SharedPreferences preferences = getSharedPreferences("permission2.pref", 0);
		for (String permission : permissions) {
			preferences.edit().putBoolean(permission, false).commit();
		}
		notifyPermissionsAreGranted(true, permissions, grantResults);
		new ArrayList();
		boolean allGranted = true;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != 0) {
				allGranted = false;
			}
		}
		if (allGranted) {
			switch (requestCode) {
			case 4:
				getAction(getSaveActionId()).action(new ActionExtras());
				break;
			case 5:
				getAction(getSendActionId()).action(new ActionExtras());
				break;
			case 6:
				getAction(getExportActionId()).action(new ActionExtras());
				break;
			case 11:
				break;
			case 12:
				onPermissionRetry();
				break;
			default:
				onCreateBeWraped(null);
				break;
			}
		}
	}

	/**
	 * The helper gets the touch first; the parent sees it only when the helper is absent or does
	 * not consume it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return helper != null && helper.onTouchEvent(event) ? true : super.onTouchEvent(event);
	}

	/**
	 * Each interaction records the time and pushes all idle alarms back, so idle handling fires
	 * only after a full timeout with no input.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		lastInteractTime = System.currentTimeMillis();
		rescheduleAllIdleTimers();
	}

	/**
	 * The helper hears of focus changes before the parent.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (helper != null) {
			helper.onWindowFocusChanged(hasFocus);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void setContainerView(View containerView) {
		this.containerView = containerView;
	}

	/**
	 * Compares against the stored orientation; after onConfigurationChanged has stored the new
	 * value the two match.
	 */
	public final boolean isOrientationChanged(Configuration newConfig) {
		return orientation != newConfig.orientation;
	}

}
