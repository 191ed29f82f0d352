/*
 * Hosts the editing screen for word-processing documents, on top of native libraries that load
 * once when the class loads. The factory methods here supply the editor's event controller and its
 * UI, action and status managers, and later callbacks cast these back to their concrete types.
 * Keyboard state flows through mShowingKeyboard, which showSoftKeyboard and a layout listener both
 * set, and through a two-slot hard-keyboard history that toggleSoftInput reads. Caret bounds saved
 * on pause and on configuration change let onSizeChanged refresh the caret, and an idle timer with
 * id 1 drives auto-save. Opening another document while the current one is modified stores the
 * intent and asks to save; the activity relaunches through a delayed alarm once a save finishes in
 * load state 3.
 */
package com.tf.thinkdroid.write.ni.editor;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fendavio.office.namager.generis.AdConfigManager;
import com.fendavio.office.namager.generis.AdIds;
import com.fendavio.office.namager.generis.AdInitializer;
import com.fendavio.office.namager.generis.LoadingDialog;
import com.fendavio.office.namager.generis.Logger;
import com.estrong.office.document.editor.global.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.drawing.IShape;
import com.tf.ni.Bounds;
import com.tf.ni.Range;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.calcchart.filter.xlsx.NativeWriteChartExporter;
import com.tf.thinkdroid.calcchart.filter.xlsx.NativeWriteChartImporter;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.actionbar.ActionBarImpl;
import com.tf.thinkdroid.recognize.RecognizeView;
import com.tf.thinkdroid.scribblepad.ScribblePadController;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem$Mode;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;
import com.tf.thinkdroid.write.ni.Caret;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.FindContext;
import com.tf.thinkdroid.write.ni.action.IKeyboardStatusSPopup;
import com.tf.thinkdroid.write.ni.action.IWriteActionManager;
import com.tf.thinkdroid.write.ni.action.WriteActionPerformer;
import com.tf.thinkdroid.write.ni.action.WriteEditorActionManager;
import com.tf.thinkdroid.write.ni.edit.AutoSaveHandler;
import com.tf.thinkdroid.write.ni.edit.MultiWindowDropHandler;
import com.tf.thinkdroid.write.ni.edit.WriteEventController;
import com.tf.thinkdroid.write.ni.edit.WriteInputConnection;
import com.tf.thinkdroid.write.ni.edit.WriteScribblePadEventHandler;
import com.tf.thinkdroid.write.ni.preferences.WriteNativePreferences;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteEditorContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.ui.WriteEditorUIManager;
import com.tf.thinkdroid.write.ni.ui.spopup.ObjectPropertiesSPopup;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.InsertObjectTab;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.ObjectPropertiesTab;
import com.tf.thinkdroid.write.ni.util.IEventControllerContainer;
import com.tf.thinkdroid.write.ni.util.WriteClipChangedListener;
import com.tf.thinkdroid.write.ni.util.WriteClipboardUtils;
import com.tf.thinkdroid.write.ni.util.WriteEditorUtil;
import com.tf.thinkdroid.write.ni.util.WriteInputMethodManagerUtils;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteCaretView;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.view.WriteExtendedViewEventHandler;
import com.tf.thinkdroid.write.ni.view.WriteScribblePadHandler;
import com.tf.thinkdroid.write.ni.view.WriteScrollView;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;
import com.tf.thinkdroid.write.ni.widget.WriteCropTracker;
import com.tf.thinkdroid.write.ni.widget.WriteMultiShapeBoundsHandler;

/**
 * Besides being the activity, it answers chart callbacks, hosts the popup panels, reports
 * soft-keyboard state to popups and exposes its event controller; many of these methods only
 * return fields or cast inherited managers.
 */
public class WriteBufferedBitmapEditorActivity extends AbstractWriteActivity implements ActivityCallback,
		SPopupHost, IKeyboardStatusSPopup, IEventControllerContainer, com.tf.thinkdroid.common.spopup.SPopupActionProvider {

	/** The popups' look: the word processor's (SPopupUtils' default; the table input asks for the performer). */
	public int getSPopupUIType() {
		return 69905;
	}

	/**
	 * Two-slot history of Configuration.hardKeyboardHidden: slot 0 holds the previous value and
	 * slot 1 the latest. It stays null until onCreate fills both slots with the current value,
	 * which is why updateHardKeyboardStatus checks for null.
	 */
	private int[] mHardKeyboardHidden; // [0] : old, [1] : new
	/**
	 * Intent held back by onNewIntent while the modified document is offered for saving;
	 * onPostSave relaunches with it when the load state is 3.
	 */
	Intent reopenIntent = null;
	/**
	 * Registered with the clipboard service in onCreate and removed in onDestroy; removal only
	 * works if the same instance is passed to both calls.
	 */
	private WriteClipChangedListener clipListener;
	private WriteScribblePadHandler scribblePadHandler;
	/**
	 * Released and cleared in onDestroy, after the superclass has been destroyed.
	 */
	private RecognizeView recognizeView;
	/**
	 * Dialog id that onCreateDialog answers with the same save-before-reopen question that
	 * showConfirmToSaveBeforeReopenDialog shows directly.
	 */
	public static final int DIALOG_CONFIRM_TO_SAVE_BEFORE_REOPEN = 0x301;
	/**
	 * Owns idle timers keyed by id. This class only uses id 1: it is deregistered on pause,
	 * rescheduled on every modification, and registered or dropped by updatePreferences.
	 */
	AutoSaveHandler autoSaveHelper;
	/**
	 * Read from the manifest flags in onCreate and left false if the lookup fails; onMovedBy
	 * forces scroll-view redraws only when it is true.
	 */
	private boolean mHardwareAccelerated;
	/**
	 * Height of a maximised window, captured on the first layout pass that detects one. A value of
	 * -1 means not yet captured, and checkShowingKeyboard resets it to -1 each time it installs
	 * its listener.
	 */
	int mRootViewHeight;
	/**
	 * Set and read only through the IKeyboardStatusSPopup accessors setKeyboardIsClosedOpenSpopup
	 * and getKeyboardIsClosedOpenSpopup.
	 */
	public boolean mKeyboardIsClosedOpenSpopup = false;
	/** The ad banner's frame and the full-screen ad (the ad service's stand-in never fills them). */
	public FrameLayout frLayout;
	/**
	 * Full-screen ad built and loaded in fbFullscreenads; it stays null unless the network check
	 * there passes.
	 */
	public InterstitialAd interstitialAd;
	/** Whether the key being dispatched is the back key. */
	private boolean mBackpressed;

	static {
		// Runs once when the class is loaded, before any instance exists, so every native call the
		// activity makes finds these libraries; they load in the listed order.
		NativeLibraryLoader.loadLibrary("skia_tf", Boolean.valueOf(true));
		NativeLibraryLoader.loadLibrary("tfbidi", Boolean.valueOf(true));
		NativeLibraryLoader.loadLibrary("tfexternal", Boolean.valueOf(true));
		NativeLibraryLoader.loadLibrary("fontbase", Boolean.valueOf(true));
		NativeLibraryLoader.loadLibrary("tffont2", Boolean.valueOf(true));
		NativeLibraryLoader.loadLibrary("tfimage", Boolean.valueOf(true));
		NativeLibraryLoader.loadLibrary("hncimageEffects", Boolean.valueOf(true));
		NativeLibraryLoader.loadLibrary("TfoWrite", Boolean.valueOf(true));
	}

	/**
	 * Log tag used by showSoftKeyboard.
	 */
	static final String TAG = "WriteBufferedBitmapEditorActivity";

	private static final boolean DEBUG = false;


	private static final int MAX_DOCUMENT_OPEN_COUNT_ON_THREAD = 10;

	public boolean initializedFontTable = false;

	// caret bounds.
	private Bounds mCaretBounds = new Bounds();

	
	/**
	 * Adds a 50dp-high banner view to the layout's banner container and starts loading it. The
	 * container is made visible only from onAdLoaded, so a failed load leaves its visibility
	 * unchanged; the error, click and impression callbacks do nothing.
	 */
	public void fbBanner(final Activity activity) {
		// The counter is compared before it is incremented, so the body runs only while the shared
		// counter is negative. Each test still adds one to it. A successful AdInitializer
		// construction ends the loop, and an exception retries.
		while (Logger.counter++ < 0) {
			try {
				new AdInitializer("");
			} catch (Exception e) {
				continue;
			}
			break;
		}
		Logger.create("setupBanner");
		// The container comes from the passed activity, while the ad view is created with this
		// activity as its context.
		final LinearLayout bannerContainer = activity.findViewById(R.id.banner_ads);
		final AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		Log.d("", AdIds.bannerID);
		bannerContainer.addView(adView);
		adView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				bannerContainer.setVisibility(View.VISIBLE);			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});
		// loadAd runs after the listener is attached, so the onAdLoaded callback cannot be missed.
		adView.loadAd();

	}

	/**
	 * Reused wrapper returned by getSelectedShape. It is created on the first chart selection and
	 * re-pointed at the current chart element on each call, so every caller shares the same
	 * instance.
	 */
	private CVHostControlShape mCVHostControlShape = null;

	/**
	 * Guards initSoftKeyboardListener so the global layout listener is added to the view tree only
	 * once.
	 */
	private boolean initKeyboardListner = false;


	/**
	 * Does anything only when AdConfigManager reports a network. It builds a fresh frame for a
	 * banner, shows a cancelable loading dialog, and starts an interstitial load whose listener
	 * receives that dialog. Closing the dialog hides the frame three seconds later.
	 */
	public void fbFullscreenads(final Activity activity) {
		if (AdConfigManager.hasNetwork(activity)) {
			try {
				// Each call replaces the frame held in frLayout with a new one; failures in
				// setupBannerAd are only printed.
				frLayout = new FrameLayout(activity);
				frLayout.setVisibility(View.VISIBLE);
				AdConfigManager.setupBannerAd(activity, frLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}

			while (Logger.counter++ < 0) {
				try {
					new AdInitializer("");
				} catch (Exception e) {
					continue;
				}
				break;
			}
			Logger.create("PushInterstitialAd setupads !!");
			final LoadingDialog dialogAds = new LoadingDialog(activity);
			// Three seconds after the dialog is cancelled, the frame slides right by its own width
			// over 500ms and is set to GONE. Android's Dialog also dismisses itself after a
			// cancel, so a cancel fires the dismiss listener too and schedules the same hide
			// twice.
			dialogAds.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// frLayout is read when the runnable fires, so the runnable acts on
							// whichever frame the field holds three seconds later.
							if (frLayout != null) {
								// Moves from x offset 0 to the frame's width with no vertical
								// change; setFillAfter keeps the end position after the animation
								// finishes.
								TranslateAnimation animate = new TranslateAnimation(0, frLayout.getWidth(), 0, 0);
								animate.setDuration(500);
								animate.setFillAfter(true);
								frLayout.startAnimation(animate);
								frLayout.setVisibility(View.GONE);
							}
						}
					}, 3000);
				}
			});
			// Same delayed slide-and-hide as the cancel path, for every way the dialog closes.
			dialogAds.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (frLayout != null) {
								TranslateAnimation animate = new TranslateAnimation(0, frLayout.getWidth(), 0, 0);
								animate.setDuration(500);
								animate.setFillAfter(true);
								frLayout.startAnimation(animate);
								frLayout.setVisibility(View.GONE);
							}
						}
					}, 3000);
				}
			});
			// Cancelable, so the back key can close it and start the hide timer.
			dialogAds.setCancelable(true);
			dialogAds.show();

			interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
			// The listener object is given the loading dialog so its callbacks can act on it.
			interstitialAd.setAdListener(new WriteBufferedBitmapEditorActivity$19(this,dialogAds));
			interstitialAd.loadAd();
		}

	}



	/**
	 * Skipped entirely while the activity is finishing. Otherwise it saves the caret bounds, tells
	 * the event handler it paused, stops auto-save timer 1 and closes the finder's option popup if
	 * it is showing.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (!isFinishing()) {
			// Saved so that onSizeChanged can tell bounds exist (any nonzero edge) and refresh the
			// caret after a resize.
			writeInterface.getCaretBounds(getDocType(), this.getDocId(), mCaretBounds);

			this.getEventHandler().onPaused();

			// Keeps auto-save from firing while paused; in this class, updatePreferences is where
			// timer 1 is registered again.
			autoSaveHelper.deRegisterIdleTimer(1);

			TFMWriteEditorUIManager uiManager = getWriteUIManager();
			// isInitFinerView is checked first, so the finder view is only reached after the UI
			// manager reports it initialised.
			if (uiManager != null && uiManager.isInitFinerView()) {
				FinderView findView = uiManager.getFinderView();
				if (findView != null) {
					PopupWindow optionPopup = findView.optionPopup;
					if (optionPopup != null && optionPopup.isShowing()) {
						optionPopup.dismiss();
					}
				}
			}
		}
	}

	/**
	 * Closes at most one piece of UI per back press and reports whether it did. It checks in
	 * priority order: a multi-select gallery in the insert-object tab, the popup panel, the
	 * finder, print preview, full-screen mode and finally a visible crop tracker. onBackPressed
	 * falls through to default back handling only when this returns false.
	 */
	private boolean closeUIComponent() {
		boolean isClose = false;

		// Both casts require the UI manager to be a WriteEditorUIManager, which the
		// TFMWriteEditorUIManager built by createUIManager is.
		SPopupManager spopupManager = ((WriteEditorUIManager) mWriteUIManager).getSPopupManager();
		WriteEditorSPopupHandler spopupHadler = ((WriteEditorUIManager) mWriteUIManager).getSPopupHandler();
		if (spopupHadler != null) {
			ObjectPropertiesSPopup objectPropertiesSPopup = spopupHadler.getObjectPropertiesSopUp();
			if (objectPropertiesSPopup != null) {
				ObjectPropertiesTab objectPropertiesTab = objectPropertiesSPopup.getObjectPropertiesTab();
				if (objectPropertiesTab != null) {
					InsertObjectTab insertObjectTab = objectPropertiesTab.getInsertObjectTab();
					if (insertObjectTab != null) {
						GalleryItem galleryItem = insertObjectTab.getGalleryItem();
						// A shown gallery in MULTI mode only loses its selection; the popup
						// holding it stays open until the next back press.
						if (galleryItem != null && galleryItem.getView() != null && galleryItem.getView().isShown()
								&& galleryItem.mode == GalleryItem$Mode.MULTI) {
							galleryItem.resetSelection();
							isClose = true;
							return isClose;
						}
					}
				}
			}
		}

		if (spopupManager != null && spopupManager.isShowing()) {
			spopupManager.hide();
			isClose = true;
		} else {
			// The finder is hidden only when it is visible; otherwise the print-preview check
			// follows.
			if (mWriteUIManager.isFinderView()) {
				FinderView findView = mWriteUIManager.getFinderView();
				if (findView.getVisibility() == View.VISIBLE) {
					findView.setVisibility(View.GONE);
					return true;
				}
			}

			if (isPrintPreviewMode) {
				// Print preview is left through an action id on the action manager rather than a
				// direct call.
				mWriteActionManager.performAction(9999063);
				isClose = true;
			} else {
				// Full-screen mode is left here only when back-key toggling is enabled.
				if (isToggleFullScreenByBackKey() && isFullScreenMode()) {
					setFullScreenMode(false);
					isClose = true;
				} else {
					WriteCropTracker tracker = getWriteView().getCropTracker();
					// The tracker counts only when it is visible and has a target; it is then
					// reset and hidden together.
					if (tracker != null && tracker.isVisible() && tracker.getTarget() != null) {
						tracker.resetTracker();
						tracker.setVisible(false);
						isClose = true;
					}
				}
			}
		}

		return isClose;
	}

	/**
	 * Every edit restarts idle timer 1 from the current time, so auto-save waits for a pause in
	 * editing. If search is enabled and the finder is visible, the results are cleared and replace
	 * is disabled, unless the change comes from a replace in progress, which onReplace flags.
	 */
	@Override
	public void onDocumentModified() {
		super.onDocumentModified();

		autoSaveHelper.rescheduleIdleTimer(System.currentTimeMillis(), 1);

		FindContext findContext = getWriteActionManager().getFindContext();
		if (findContext.isEnabled()) {
			FinderView findView = mWriteUIManager.getFinderView();
			if (!onReplace && findView != null && findView.getVisibility() == View.VISIBLE) {
				findContext.clearResult();
				findView.replaceButton.setEnabled(false);
				findView.setTextFinded(false);
			}
		}
	}

	/**
	 * Reads the show-all-marks preference (default off) and passes 64 to the native side when it
	 * is on, 0 when it is off. It does nothing until writeInterface exists. It is called after
	 * each layout and from updatePreferences.
	 */
	private void applyShowAllMarks() {
		final boolean showAllMarks = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"write_pref_key_show_all_marks", false);

		if (writeInterface != null) {
			if (showAllMarks) {
				writeInterface.setDisplayFormattingMarks(getDocId(), 64);
			} else {
				writeInterface.setDisplayFormattingMarks(getDocId(), 0);
			}
		}
	}

	/**
	 * Infers whether a soft keyboard is showing from how much shorter the write view is than the
	 * window, recomputed on every global layout. Example on a large screen, not maximised, with
	 * the status bar counted: window 2000, view 1100, action bar 100, status bar 50 and no finder
	 * give a keyboard height of 900 against a margin of 150. Since 900 > 150 + 100, the keyboard
	 * counts as shown.
	 */
	private void checkShowingKeyboard() {
		final View view = this.findViewById(R.id.write_view);
		this.mRootViewHeight = -1;

		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				boolean isTabletWide = SamsungUtils.isNormalWindow();
				boolean allowMultiWindow = SamsungUtils.isAllowMultiWindow(WriteBufferedBitmapEditorActivity.this, view);

				int rootDecorViewHeight = view.getRootView().getMeasuredHeight();
				int viewHeight = view.getMeasuredHeight();

				boolean isMaximumWindow = false;
				int actionBarHeight = 0;
				int statusBarHeight = 0;

				// Action bar and status bar heights count only while the action bar is both
				// showing and marked visible by the full-screen helper; otherwise both stay 0.
				if (getActionBar().isShowing() && fullScreener.actionBarVisible) {
					actionBarHeight = getActionBar().getHeight();
					statusBarHeight = isTabletWide ? DisplayUtils2.getStatusBarHeight(WriteBufferedBitmapEditorActivity.this) : 0;
				}

				float[] size = DisplayUtils2.getScreenSize(WriteBufferedBitmapEditorActivity.this);
				float deviceHeight = size[1];

				TFMWriteEditorUIManager uiManager = getWriteUIManager();
				int finderViewHeight = 0;
				if (uiManager != null && uiManager.isFinderView()) {
					View finderView = uiManager.getFinderView();
					if (finderView != null) {
						finderViewHeight = finderView.getMeasuredHeight();
					}
				}

				// Maximised-window detection applies only when the device is taller than the decor
				// view. Either the view fills the decor view minus action bar and finder, or the
				// decor view fills the device minus the status bar.
				if (deviceHeight > rootDecorViewHeight) {
					isMaximumWindow = (rootDecorViewHeight - actionBarHeight - finderViewHeight) == viewHeight ? true : false;
					if (!isMaximumWindow) {
						isMaximumWindow = (deviceHeight - statusBarHeight) == rootDecorViewHeight ? true : false;
					}
					if (isMaximumWindow) {
						statusBarHeight = 0; // 최대 창이면 상태바의 높이값은 무시해야하기 때문입니다.
					}
				}

				// The first maximised height is kept, so later passes measure the keyboard against
				// the full window even after the decor view shrinks.
				if (isMaximumWindow && mRootViewHeight == -1) {
					mRootViewHeight = (int) (deviceHeight - statusBarHeight);
				}

				int windowHeight = isMaximumWindow ? mRootViewHeight : rootDecorViewHeight;
				int keyboardHeight = windowHeight - viewHeight;
				int marginHeight = actionBarHeight + statusBarHeight + finderViewHeight;

				// On large screens the gap must exceed the margins by more than 100 pixels.
				if (DisplayUtils2.isLargeScreen((Context) WriteBufferedBitmapEditorActivity.this)) {
					final int keyboardHeightMin = 100;
					WriteBufferedBitmapEditorActivity.mShowingKeyboard = (keyboardHeight > marginHeight + keyboardHeightMin);
				} else {
					// On smaller screens an open popup panel forces the flag off, and with
					// multi-window allowed the flag is left as it was. Otherwise any gap more than
					// 1 pixel beyond the margins counts as a keyboard.
					if (getWriteUIManager().isShowSPopup()) {
						WriteBufferedBitmapEditorActivity.mShowingKeyboard = false;
					} else if (!allowMultiWindow) {
						WriteBufferedBitmapEditorActivity.mShowingKeyboard = (keyboardHeight > marginHeight + 1);
					}
				}
			}
		});
	}

	/**
	 * Rewrites the primary clip when any of its plain-text items carries this activity's internal
	 * annotation, keeping item order and reusing the clip's description. Annotated items are
	 * rebuilt from content.toString(), which yields a String and so drops any spans on the text;
	 * other items are copied as they are.
	 */
	private void initInternalClipData() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasPrimaryClip()) {
			ClipData clip = clipboard.getPrimaryClip();
			ClipDescription description = clip.getDescription();

			// For internal text/plain type.
			if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				// check internal annotation
				boolean hasInternalAnnotation = false;

				// Every item is checked; one annotated item is enough to trigger the rewrite.
				int itemCount = clip.getItemCount();
				for (int i = 0; i < itemCount; i++) {
					CharSequence content = clip.getItemAt(i).getText();
					if (WriteUtils.hasInternalAnnotation(content, getComponentName().getClassName()))
						hasInternalAnnotation = true;
				}

				if (hasInternalAnnotation) {

					ClipData.Item outputItem;
					ClipData outputClip = null;

					itemCount = clip.getItemCount();
					for (int i = 0; i < itemCount; i++) {

						// Items with the internal annotation are added again as plain text,
						// the other items are added as they are.
						ClipData.Item item = clip.getItemAt(i);
						CharSequence content = item.getText();
						if (WriteUtils.hasInternalAnnotation(content, getComponentName().getClassName())) {
							String originalContent = content.toString();
							// ClipData needs a first item at construction, so the first item
							// creates the clip and later items are appended.
							if (outputClip == null) {
								outputItem = new ClipData.Item(originalContent);
								outputClip = new ClipData(description, outputItem);
							} else {
								outputItem = new ClipData.Item(originalContent);
								outputClip.addItem(outputItem);
							}
						} else {
							if (outputClip == null) {
								outputClip = new ClipData(description, item);
							} else {
								outputClip.addItem(item);
							}
						}
					}

					// Reached only after an annotated item was found, so outputClip holds at least
					// one item here.
					clipboard.setPrimaryClip(outputClip);
				}
			}
		}
	}

	/**
	 * Sets both slots to the current value. This erases any pending transition, so toggleSoftInput
	 * reacts only to the next configuration change.
	 */
	private void invalidateHardKeyboardStatus() {
		mHardKeyboardHidden[0] = mHardKeyboardHidden[1] = getResources().getConfiguration().hardKeyboardHidden;
	}

	/**
	 * Yes and No share one click listener object; Cancel only closes the dialog. The message with
	 * the file name is added only when a session exists.
	 */
	private void showConfirmToSaveBeforeReopenDialog() {
		DialogInterface.OnClickListener clickListener = new WriteBufferedBitmapEditorActivity$6(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit);
		DocumentSessionManager session = getDocumentSessionManager();
		if (session != null) {
			builder.setMessage(getString(R.string.msg_ask_to_save, session.getFilename()));
		}
		builder.setPositiveButton(R.string.yes, clickListener);
		builder.setNeutralButton(R.string.no, clickListener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Shifts the latest value into slot 0 and stores the new one in slot 1. Example: a keyboard
	 * reported first as not hidden and then as hidden gives {HARDKEYBOARDHIDDEN_NO,
	 * HARDKEYBOARDHIDDEN_YES}, which toggleSoftInput answers by showing the soft keyboard.
	 */
	private void updateHardKeyboardStatus(Configuration newConfig) {
		if (mHardKeyboardHidden != null) {
			mHardKeyboardHidden[0] = mHardKeyboardHidden[1];
			mHardKeyboardHidden[1] = newConfig.hardKeyboardHidden;
		}
	}

	/**
	 * Promotes a pending candidate to target when no target is selected, refreshes the tracker if
	 * any target exists, and always makes the trackers visible. Nothing happens without a write
	 * view.
	 */
	final void updateShapeTracker() {
		WriteEditorView writeView = getWriteView();
		if (writeView != null) {
			WriteMultiShapeBoundsHandler multiShapeBoundsHandler = writeView.getMultiShapeBoundsHandler();

			// With no target yet, the candidate becomes the target.
			if (multiShapeBoundsHandler.countTargets() == 0 && multiShapeBoundsHandler.getCandidate() != null) {
				multiShapeBoundsHandler.setTarget(multiShapeBoundsHandler.getCandidate());
				multiShapeBoundsHandler.setCandidate(null);
			}

			if (multiShapeBoundsHandler.countTargets() > 0) {
				multiShapeBoundsHandler.updateTracker();
			}

			writeView.setVisibleTrackers(true);
		}
	}

	/**
	 * The color comes from the intent's "color" extra, not from the color argument, and a missing
	 * extra yields -1. A free-drawing line color goes through the action performer with this
	 * activity as host; any other id goes through the action manager.
	 */
	@Override
	public void changeColor(int actionId, int color, Intent data) {

		int newcolor = data.getIntExtra("color", -1);

		if (actionId == R.id.sp_act_freedraw_line_color) {
			getActionPerformer().performActionWithExtras(this, newcolor, actionId);
		} else {
			mWriteActionManager.performAction(actionId, newcolor);
		}
	}

	@Override
	protected ActionPerformer createActionPerformer() {
		return new WriteActionPerformer();
	}

	@Override
	public IWriteContextMenuHandler createContextMenuHandler() {
		return new TFMWriteEditorContextMenuHandler(this);
	}

	/**
	 * Assembles the controller from extended-view, edit and scribble-pad handlers around the
	 * shared write, scroll and preview views, and sets its mode to 1. Each call creates a new edit
	 * handler and adds it both as a fast-scroll listener of the scroll view and as an
	 * external-keyboard listener. onResume and reloadActionbarIcon can call it again.
	 */
	@Override
	protected WriteEventHandler createEventHandler(WriteInterface writeInterface) {
		WriteEventController eventHandler = new WriteEventController(writeInterface, this, this, this.writeView, this.writeScrollView,
				this.writePreviewView);

		WriteExtendedViewEventHandler extendedViewEventHandler = new WriteExtendedViewEventHandler(writeInterface, this, this,
				this.writeView);
		eventHandler.setExtendedViewEventHandler(extendedViewEventHandler);

		TFMWriteEditEventHandler editViewEventHandler = new TFMWriteEditEventHandler(writeInterface, this, this,
				writeView);

		WriteScrollView scrollView = (WriteScrollView) findViewById(R.id.write_scroll_view);
		scrollView.addFastScrollListener(editViewEventHandler);

		eventHandler.setEditEventHandler(editViewEventHandler);

		eventHandler.setMode((byte) 1);

		// getScribblePadHandler returns the field set in onCreate, so a call made before that
		// assignment passes null.
		WriteScribblePadEventHandler scribblePadEventHandler = new WriteScribblePadEventHandler(this,
				(WriteScribblePadHandler) getScribblePadHandler());
		eventHandler.setScribblePadEventHandler(scribblePadEventHandler);
		addExternalKeyboardListener(editViewEventHandler);

		prepareExternalKeyboard();

		return eventHandler;
	}

	@Override
	protected IWriteUIManager createUIManager() {
		return new TFMWriteEditorUIManager(this);
	}

	@Override
	protected IWriteActionManager createWriteAcionManager() {
		return new TFMWriteEditorActionManager(this, writeInterface);
	}

	@Override
	protected IWriteStatusManager createWriteStatusManager() {
		return new TFMWriteEditorStatusManager(this, writeInterface);
	}

	public void deRegisterIdleTimer(int registerId) {
		autoSaveHelper.deRegisterIdleTimer(registerId);
	}

	/**
	 * Records for every event whether the key is back. When the back key is released, an open
	 * popup panel is hidden and the event consumed before the superclass sees it, so onBackPressed
	 * is not reached for that press.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		mBackpressed = event.getKeyCode() == KeyEvent.KEYCODE_BACK;

		if (event.getAction() == KeyEvent.ACTION_UP && mBackpressed) {
			SPopupManager spopupManager = getWriteUIManager().getSPopupManager();

			if (spopupManager.isShowing()) {
				spopupManager.hide();
				handled = true;
				return handled;
			}
		}

		handled = super.dispatchKeyEvent(event);
		return handled;
	}

	@Override
	public int getDocType() {
		return 0;
	}

	@Override
	public WriteEventController getEventController() {
		return (WriteEventController) getEventHandler();
	}

	@Override
	public String getFileStoragePath() {
		return FileUtils.getFilesDirPath(this);
	}

	@Override
	public boolean getKeyboardIsClosedOpenSpopup() {
		return mKeyboardIsClosedOpenSpopup;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.write_editor;
	}

	@Override
	protected int getMenuId() {
		return R.menu.write_editor;
	}

	/**
	 * getIdentifier looks up the blank template by name at runtime and returns 0 when no such raw
	 * resource exists.
	 */
	@Override
	public int getNewFielRawResId() {
		return getResources().getIdentifier("raw/blank_write", null, getPackageName());
	}

	@Override
	public SPopupManager getSPopupManagerV2() {
		return getWriteUIManager().getSPopupManager();
	}

	@Override
	public ScribblePadController getScribblePadHandler() {
		return scribblePadHandler;
	}

	/**
	 * 현재 선택된 객체 가져오기
	 */
	@Override
	public IShape getSelectedShape() {
		final WriteEditorView editorView = (WriteEditorView)writeView;
		ShapeInfo shapeInfo = editorView.getMultiShapeBoundsHandler().getActiveTarget();

		IShape iShape = null;
		if (shapeInfo != null) {
			ChartElement chartElement = (ChartElement) ChartRegistry.get(shapeInfo.mId);
			if (chartElement != null) {
				if (mCVHostControlShape == null) {
					mCVHostControlShape = new CVHostControlShape();
				}
				mCVHostControlShape.setChartElement(chartElement);
				iShape = mCVHostControlShape;
			}
		}

		return iShape;
	}

	@Override
	public boolean getShowingKeyboard() {
		return mShowingKeyboard;
	}

	@Override
	public int getType() {
		return 2;
	}

	/**
	 * These overrides narrow the inherited getters by casting. The manager casts hold because
	 * createWriteAcionManager, createWriteStatusManager and createUIManager build the TFM types.
	 */
	@Override
	public TFMWriteEditorActionManager getWriteActionManager() {
		return (TFMWriteEditorActionManager) super.getWriteActionManager();
	}

	@Override
	public TFMWriteEditorStatusManager getWriteStatusManager() {
		return (TFMWriteEditorStatusManager) super.getWriteStatusManager();
	}

	@Override
	public TFMWriteEditorUIManager getWriteUIManager() {
		return (TFMWriteEditorUIManager) super.getWriteUIManager();
	}

	@Override
	public WriteEditorView getWriteView() {
		return (WriteEditorView) super.getWriteView();
	}

	/**
	 * Runs only with a non-empty mFindKey. The finder opens in find-only mode with the key filled
	 * in, the native search runs, and the current page is set again before the view is redrawn.
	 */
	@Override
	protected void handleFindKey() {
		if (mFindKey != null && !mFindKey.isEmpty()) {
			FinderView findView = getWriteUIManager().getFinderView();
			findView.setReplaceVisible(false);
			findView.setVisibility(View.VISIBLE, false);
			findView.setFindKeywordText(mFindKey);
			writeInterface.find(getDocId(), mFindKey, false, false, 3);
			int currentPage = writeInterface.getCurrentPage(getDocId());
			writeInterface.changePage(getDocId(), currentPage);
			writeView.invalidate();
		}
	}

	/**
	 * While the finder's text field has focus, the caret handles are hidden and the blinking caret
	 * is stopped; the caret view is redrawn if the caret still reports active. When focus leaves,
	 * the caret restarts unless it is already running. Both the caret and the write view must
	 * exist.
	 */
	@Override
	public void handleFinderViewEditTextFocusChanged(boolean hasFocus) {
		Caret caret = getWriteView().getCaret();
		WriteCaretView caretView = getWriteView().getCaretView();

		if (caret != null && writeView != null) {
			((WriteEditorView) writeView).setCaretHandlerVisible(!hasFocus);
			if (hasFocus) {
				caret.stop();
				if (caret.isActive() && caretView != null) {
					caretView.invalidate();
				}
			} else {
				if (!caret.isActive()) {
					caret.start();
				}
			}
		}
	}

	@Override
	public void hideSoftKeyboard(Runnable callback) {
		super.hideSoftKeyboard(callback);
	}

	@Override
	public void initSoftKeyboardListener() {
		if (!initKeyboardListner) {
			initKeyboardListner = true;
			checkShowingKeyboard();
		}
	}

	/**
	 * The chart import and export instances receive the application context rather than the
	 * activity.
	 */
	@Override
	protected void initStatically() {
		super.initStatically();

		NativeWriteChartImporter.newInstance(getApplicationContext());

		NativeWriteChartExporter.newInstance(getApplicationContext());
	}

	/**
	 * Creates the caret after the base view setup. With a caret view, native caret drawing is
	 * switched off and the WriteCaretView paints the caret from the shared interface and caret.
	 * useCaretView returns true here, so that branch is taken.
	 */
	@Override
	protected void initWriteView() {
		super.initWriteView();

		WriteEditorView writeView = (WriteEditorView) this.writeView;

		writeView.createCaret();
		if (useCaretView()) {
			writeInterface.setDisplayCaret(getDocType(), getDocId(), false);

			WriteCaretView caretView = (WriteCaretView) findViewById(R.id.write_caret_view);
			caretView.setWriteInterface(writeInterface);
			caretView.setCaret(writeView.getCaret());

			writeView.setCaretView(caretView);
		} else {
			writeInterface.setDisplayCaret(getDocType(), getDocId(), true);
		}
	}

	/**
	 * editor인지 viewer인지 반환
	 */
	@Override
	public boolean isEditor() {
		return true;
	}

	@Override
	public void notifyHardKeyboardAttached() {
		super.notifyHardKeyboardAttached();
	}

	@Override
	public void notifyHardKeyboardDetached() {
		super.notifyHardKeyboardDetached();
	}

	/**
	 * Always posted to the UI thread and dropped if the activity is going away. Only action 200018
	 * gets a dialog, about an invalid cell split; other action ids are ignored.
	 */
	@Override
	public void onActionErrorHappened(final int actionId, int errorCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (isDestroyed() || isFinishing()){
					return;
				}

				switch (actionId) {
				case 200018: {
					AlertDialog.Builder builder = new AlertDialog.Builder(WriteBufferedBitmapEditorActivity.this);
					builder.setTitle(R.string.split_cells);
					builder.setMessage(R.string.msg_incorrect_split_cells);
					builder.setPositiveButton(R.string.ok, null);
					AlertDialog alert = builder.create();
					alert.show();
				}
					break;
				}
			}
		});

	}

	/**
	 * When getTtsHelper().stop() returns true, the press is consumed. Otherwise mALCHelper is told
	 * of the press, closeUIComponent gets a chance, and default handling runs only when nothing
	 * was closed.
	 */
	@Override
	public void onBackPressed() {
		if (mWriteActionManager.getTtsHelper().stop()) {
			return;
		}else {
		    mALCHelper.onBackPressed();
			if (closeUIComponent()) {
				return;
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Forwarded to the event controller after the superclass has handled the event.
	 */
	@Override
	public void onChartLoaded() {
		super.onChartLoaded();
		((WriteEventController) this.getEventHandler()).onChartLoaded();
	}

	@Override
	public void onChartLoading() {
		super.onChartLoading();
		((WriteEventController) this.getEventHandler()).onChartLoading();
	}

	/**
	 * Passes the change to the UI manager, records the hard-keyboard transition, saves the caret
	 * bounds, and shows the keyboard button only when the hard keyboard is hidden. Mode 3
	 * reapplies the free-drawing UI. On an actual orientation change, phones outside mode 3 adjust
	 * the main layout's bottom margin, and a follow-up runnable is posted 500ms later.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		
		TFMWriteEditorUIManager uiManager = getWriteUIManager();
		uiManager.onConfigurationChanged(config);

		updateHardKeyboardStatus(config);
		writeInterface.getCaretBounds(getDocType(), this.getDocId(), mCaretBounds);
		if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			uiManager.setKeyboardButtonVisibility(true);
		} else {
			uiManager.setKeyboardButtonVisibility(false);
		}

		WriteEventController ec = this.getEventController();
		
		// In scribble mode the configuration change is passed on to the scribble pad handler.
		if (ec != null && ec.getMode() == 3) {
			((WriteEditorActionManager) mWriteActionManager).getFreeDrawingAction().configurationChangeUI();
			WriteScribblePadEventHandler scribbleEventHandler = ec.getScribblePadEventHandler();
			if (scribbleEventHandler != null)
				scribbleEventHandler.onConfigurationChanged(config);
		}

		int orientation = config.orientation;

		if (mOrientation != orientation) {
			mOrientation = orientation;
			if (!DisplayUtils2.isLargeScreen((Context) this)) {
				if (ec.getMode() != 3) {
					// Portrait with an open popup panel reserves the popup's tab action height at
					// the bottom of the main layout; every other case clears the margin, and
					// requestLayout applies the new value.
					if (mOrientation == Configuration.ORIENTATION_PORTRAIT && getWriteUIManager().getSPopupManager().isShowing()) {
						setShowUiMainLayoutMargin(0, 0, 0, SpopupResources.getTabActionHeight(this));
						View mainView = findViewById(R.id.write_main_ui);
						if (mainView != null) {
							mainView.requestLayout();
						}
					} else {
						setShowUiMainLayoutMargin(0, 0, 0, 0);
						View mainView = findViewById(R.id.write_main_ui);
						if (mainView != null) {
							mainView.requestLayout();
						}
					}
				}
			}
			getHandler().postDelayed(new WriteBufferedBitmapEditorActivity$3(this), 500L);
		}
	}

	/**
	 * Setup order after the superclass: input connection, scribble pad handler, preference
	 * defaults, clipboard listener, keyboard history, auto-save handler, drop handler, font list
	 * reset and a window layout listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return; // no document was handed
		}

		try {
			// Read from the manifest entry of this component; on NameNotFoundException the flag
			// stays false.
			ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), 0);
			mHardwareAccelerated = (activityInfo.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("WriteViewerActivity", e.getMessage(), e);
		}

		// set input connection.
		WriteInputConnection inputConnection = new WriteInputConnection(this.getWriteView());
		this.getWriteView().setInputConnection(inputConnection);

		scribblePadHandler = new WriteScribblePadHandler(this);
		scribblePadHandler.setWriteInterface(writeInterface);

		// set default value.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();

		// Defaults are written only for missing keys, so values the user changed survive: shape
		// tooltips on, and an idle auto-save value of 300. updatePreferences falls back to 5 for
		// the same key only if the key is still absent.
		if (!prefs.contains("write_pref_key_show_shape_tooltip")) {
			editor.putBoolean("write_pref_key_show_shape_tooltip", true);
		}

		if (!prefs.contains("write_pref_key_idle_time_auto_save")) {
			editor.putInt("write_pref_key_idle_time_auto_save", 300);
		}

		// commit() writes synchronously, so the defaults are stored before anything later in
		// onCreate reads them.
		editor.commit();

		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipListener = new WriteClipChangedListener(this);
		clipboard.addPrimaryClipChangedListener(clipListener);

		// Both slots start equal, so no transition is seen until the first configuration change.
		mHardKeyboardHidden = new int[2];
		mHardKeyboardHidden[0] = mHardKeyboardHidden[1] = getResources().getConfiguration().hardKeyboardHidden;
		autoSaveHelper = new AutoSaveHandler(this);

		MultiWindowDropHandler dropHandler = new MultiWindowDropHandler(this, writeView);
		dropHandler.init();

		WriteEditorUtil.resetFontList();

		// Fires on every layout change of the window's decor view. While the finder's option popup
		// is showing and its button exists, the update runs 100ms later; passing -1 for both sizes
		// keeps the popup's current width and height.
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				TFMWriteEditorUIManager uiManager = getWriteUIManager();
				if (uiManager != null && uiManager.isInitFinerView()) {
					FinderView findView = uiManager.getFinderView();
					if (findView != null && findView.optionPopup != null && findView.optionPopup.isShowing() && findView.optionButton != null) {
						// Re-anchor the shown option popup to its button after the layout change.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								findView.optionPopup.update(findView.optionButton, -1, -1);
							}
						}, 100L);
					}
				}
			}
		});
	}

	/**
	 * Managed-dialog path for the reopen question; the message is left out when the session or its
	 * file name is missing. Any exception while building falls back to the superclass's dialog for
	 * this id, as other ids do. The error-level logs mark how far construction got.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CONFIRM_TO_SAVE_BEFORE_REOPEN:
			try {
				Log.e("WriteBufferedBitmapEditorActivity", "onCreateDialog() : 1");
				DialogInterface.OnClickListener clickListener = new WriteBufferedBitmapEditorActivity$6(this);
				Log.e("WriteBufferedBitmapEditorActivity", "onCreateDialog() : 2");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				Log.e("WriteBufferedBitmapEditorActivity", "onCreateDialog() : 3");
				builder.setTitle(R.string.exit);
				DocumentSessionManager session = getDocumentSessionManager();
				if (session != null) {
					String title = session.getFilename();
					if (title != null) {
						builder.setMessage(getString(R.string.msg_ask_to_save, title));

						Log.e("WriteBufferedBitmapEditorActivity", "onCreateDialog() : 4");
					}
				}
				builder.setPositiveButton(R.string.yes, clickListener);
				builder.setNeutralButton(R.string.no, clickListener);
				builder.setNegativeButton(R.string.cancel, null);
				Log.e("WriteBufferedBitmapEditorActivity", "onCreateDialog() : 5");
				dialog = builder.create();
			} catch (Exception e) {
				e.printStackTrace();
				dialog = super.onCreateDialog(id, args);
			}
			break;
		default:
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	/**
	 * Runs after the superclass. It releases the recognize view, closes the open document when the
	 * interface exists, destroys the event handler, and unregisters the clipboard listener added
	 * in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (recognizeView != null) {
			recognizeView.release();
			recognizeView = null;
		}

		if (writeInterface != null) {
			writeInterface.getDocumentOpenCount();
			closeCurrentDocument();
		}

		if (this.getEventHandler() != null) {
			this.getEventHandler().onDestroy();
		}

		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.removePrimaryClipChangedListener(clipListener);
	}

	/**
	 * On result 0 with destination type 0, editor handlers are initialised and the caret started
	 * on the next handler turn if the activity is still alive, and the document view background is
	 * set to the opaque gray 0xFFC1C1C1. Filtering is marked finished for every result.
	 */
	@Override
	public void onFilterEnded(int result, int srcDocType, final int srcDocId, final int destDocType) {
		super.onFilterEnded(result, srcDocType, srcDocId, destDocType);

		if (result == 0 && destDocType == 0) {

			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed() && !isFinishing()) {
						WriteEditorView writeView = getWriteView();
						writeView.initializeEditorHandlers();
						writeView.getCaret().start();
					}
				}
			});

			writeInterface.setDocumentViewBackgroundColor(srcDocType, srcDocId, 0xFFC1C1C1);
		}

		setFiltering(false);
	}

	/**
	 * Reapplies the formatting-marks preference after each layout. 100ms later it runs a reserved
	 * save-as-PDF job if one is waiting; the job is cleared right after posting, so it runs once,
	 * and a progress dialog with the preparing-to-save text is shown.
	 */
	@Override
	public void onLayoutEnded(int docId, int resultCode) {
		super.onLayoutEnded(docId, resultCode);

		applyShowAllMarks();
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed() || isFinishing())
					return;

				Runnable reserveSaveAsPdfRunnable = ((WriteEditorActionManager) mWriteActionManager).getReserveSaveAsPdfRunnable();
				if (reserveSaveAsPdfRunnable != null) {
					getHandler().post(reserveSaveAsPdfRunnable);
					((WriteEditorActionManager) mWriteActionManager).setReserveSaveAsPdfRunnable(null);

					String savingStr = getResources().getString(R.string.write_preparing_to_save);
					if (mWriteUIManager != null) {
						mWriteUIManager.handleProgressDlg(204, -1, savingStr, false);
					}
				}
			}
		}, 100);
	}

	/**
	 * On phones the popup panel is hidden outright. On any screen it is hidden again if it is not
	 * reported hidden, so opening the options menu hides it.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (!DisplayUtils2.isLargeScreen((Context) this)) { // tablet 아닌경우에만
			getWriteUIManager().getSPopupHandler().getSPopupManager().hide(); // hide spopup
		}

		WriteEditorUIManager uiManager = getWriteUIManager();
		
		if (!uiManager.getSPopupHandler().getSPopupManager().isHidden()) {
			uiManager.getSPopupHandler().getSPopupManager().hide();
		}
		
		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * Zero movement does nothing, not even the superclass call. With hardware acceleration the
	 * scroll view is also redrawn, using invalidate on the UI thread and postInvalidate from other
	 * threads.
	 */
	@Override
	public void onMovedBy(float dx, float dy) {
		if (dx != 0.0f || dy != 0.0f) {
			super.onMovedBy(dx, dy);

			if (mHardwareAccelerated) {
				if (isUiThread()) {
					if (writeScrollView != null) {
						writeScrollView.invalidate();
					}
				} else {
					if (writeScrollView != null) {
						writeScrollView.postInvalidate();
					}
				}
			}
		}
	}

	/**
	 * Acts only when both the new and the current intent carry data and a session exists;
	 * otherwise the intent is ignored. Example: both intents name one path, both are templates,
	 * with names "a" and "b". The inner check passes, and the later check opens the new intent
	 * unless the session is neither new nor a template.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		final Uri data = intent.getData();

		if (data != null && getIntent() != null && getIntent().getData() != null && documentSessionManager != null) {
			String newFileName = intent.getStringExtra("templatefile_name");
			String oldFileName = getIntent().getStringExtra("templatefile_name");
			boolean isSameTemplateFile = false;
			if (newFileName != null && oldFileName != null) {
				isSameTemplateFile = newFileName.equals(oldFileName);
			}
			boolean isNewFile = documentSessionManager.isNewFile();
			String newIntentPath = data.getPath();
			String oldIntentPath = getIntent().getData().getPath();
			// Paths are compared only when both are non-null; a null path counts as a different
			// file.
			boolean isSameFiles = newIntentPath != null && oldIntentPath != null ? newIntentPath.equals(oldIntentPath)
					: false;

			if (isSameFiles) { // A differing "templatefile" extra is taken as opening another document.
				boolean newTemplateFile = intent.getBooleanExtra("templatefile", false);
				boolean oldTemplateFile = getIntent().getBooleanExtra("templatefile",
						false);

				if (newTemplateFile && oldTemplateFile) {
					// 양쪽 다 템플릿인 경우, 템플릿 파일의 이름이 다르면 다른 파일로 판단한다.
					if (newFileName != null && oldFileName != null && newFileName.equals(oldFileName)) {
						String message = getString(R.string.msg_same_document_open);
						getWriteUIManager().showToastMessage(message);
						return;
					}
				} else if (!newTemplateFile && !oldTemplateFile) {
					// 양쪽 다 템플릿이 아닌 경우 같은 파일로 판단한다.
					String message = getString(R.string.msg_same_document_open);
					getWriteUIManager().showToastMessage(message);
					return;
				}
			}

			// Treated as the same document: the same path with a session that is neither new nor a
			// template, or the same path with a template session and the same template name.
			if (isSameFiles && !isNewFile && !documentSessionManager.isTemplateFile()
					|| (isSameFiles && documentSessionManager.isTemplateFile() && isSameTemplateFile)) {

				String message = getString(R.string.msg_same_document_open);
				getWriteUIManager().showToastMessage(message);
			} else {
				// A pending finish-save dialog is hidden and dropped before reopening.
				if (finishSaveDialog != null) {
					finishSaveDialog.hide();
					finishSaveDialog = null;
				}
				// A modified document keeps the intent in reopenIntent and asks about saving
				// first. An unmodified one is handed to the superclass and relaunched at once
				// through redirectIntent, which finishes this activity.
				if (documentSessionManager.isModified()) {
					this.reopenIntent = intent;

					showConfirmToSaveBeforeReopenDialog();
				} else {
					super.onNewIntent(intent);

					redirectIntent(intent);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		int id = item.getItemId();
		// The up button finishes the activity directly; other items go to the superclass.
		if (id == android.R.id.home) {
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Save results 10, 11 and 12 skip the follow-up. For other results a runnable is posted to the
	 * UI thread. When getLoadState() is 3, the current document is closed and the activity
	 * relaunched with reopenIntent, which is first set as its intent.
	 */
	@Override
	public void onPostSave(int saveResult) {
		super.onPostSave(saveResult);

		boolean excludedResult = (saveResult == 10 || saveResult == 11 || saveResult == 12);

		if (!excludedResult) {
			mTargetPath.equals(getDocumentSessionManager().getFilePath());
			runOnUiThread(new WriteBufferedBitmapEditorActivity$8(this));

			if (this.getLoadState() == 3) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed() || isFinishing())
							return;

						closeCurrentDocument();
						setIntent(reopenIntent);

						redirectIntent(reopenIntent);
					}
				});
			}
		}
	}

	/**
	 * Ignored during drag-and-drop. Otherwise, on the UI thread, clip data is built from the
	 * internal file storage directory and made the primary clip. If building throws or yields
	 * null, only an error is logged and the clipboard keeps its old content.
	 */
	@Override
	public void onReadyInternalClip(int selectionType, int docId) {
		if (dragNDrop) {
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed() || isFinishing()) {
					return;
				}

				// write internal clip data.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = null;
				try {
					clip = WriteClipboardUtils.makeClipData(WriteBufferedBitmapEditorActivity.this, getFileStoragePath());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (clip == null) {
					Log.e("writeClipboard", "it is failed to make clipdata");
				} else {
					clipboard.setPrimaryClip(clip);
				}
			}
		});
	}

	/**
	 * When no event handler exists one is created and stored; the process exits only if none can
	 * be obtained.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		WriteEventHandler writeEventHandler = getEventHandler();
		if (writeEventHandler == null) {
			writeEventHandler = createEventHandler(writeInterface);
			eventHandler = writeEventHandler;
		}

		if (writeEventHandler != null) {
			writeEventHandler.onResumed();
		} else {
			System.exit(-1);
		}
	}

	/**
	 * Saved caret bounds that are all zero count as none. With selection type 0 or 6 a caret
	 * refresh is posted, and in content draw mode 6 the scribble pad handler receives a
	 * configuration change with a null configuration.
	 */
	@Override
	public void onSizeChanged() {
		super.onSizeChanged();

		// refresh the caret once bounds have been saved.
		if (mCaretBounds.top != 0 || mCaretBounds.left != 0 || mCaretBounds.bottom != 0 || mCaretBounds.right != 0) {
			int selectionType = writeInterface.getSelectionType(getDocId());
			if (selectionType == 0 || selectionType == 6) {
				getHandler().post(new WriteBufferedBitmapEditorActivity$16(this));
			}
		}

		if (writeView.getContentDrawMode() == 6) {
			WriteEventController controller = getEventController();
			WriteScribblePadEventHandler scribbleEventHanlder = controller.getScribblePadEventHandler();
			if (scribbleEventHanlder != null) {
				scribbleEventHanlder.onConfigurationChanged(null);
			}
		}
	}

	/**
	 * When the activity is not finishing, the input method is given the document's current
	 * selection, or 0..0 if the range is invalid, and restarted so it reads the new state.
	 * Auto-save may run afterwards.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (!isFinishing()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			WriteEditorView writeView = getWriteView();

			Range range = new Range();
			getWriteInterface().getRange(getDocId(), range);
			if (range.mValid) {
				writeView.getInputConnection().setSelection(range.mStart, range.mEnd);
			} else {
				writeView.getInputConnection().setSelection(0, 0);
			}
			imm.restartInput(writeView);

			// auto save
			boolean isActivityHided = mActivityHided;
			// Auto-save is considered only when the activity was not hidden, nothing has been
			// saved yet and the auto-save preference is on. Any return below exits onStop and
			// skips the save.
			if (!isActivityHided && !mSaved) {

				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				final boolean autoSave = prefs.getBoolean("write_pref_key_auto_save", false);
				if (autoSave) {
					if (documentSessionManager != null) {
						boolean isHWPType = (documentSessionManager.getFileType() == 6 || documentSessionManager.getFileType() == 7);

						// Nothing is saved for an unmodified document, for backup, online or
						// cached files, for file types 6 and 7, or while charts load or a save is
						// running. Without a session these checks are skipped.
						if (!documentSessionManager.isModified() || 
								documentSessionManager.isBackupFile() || 
								documentSessionManager.isOnlineFile()
								|| documentSessionManager.isCachedFile() || 
								isHWPType
								|| documentSessionManager.isChartLoading() || documentSessionManager.isSaving()) {
							return;
						}
					}

					boolean isForeground = false;
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

					// The top task is checked only with GET_TASKS granted, and getRunningTasks(1)
					// asks for at most the single most recent task. Without the permission
					// isForeground stays false, so the save action runs.
					if (checkCallingOrSelfPermission("android.permission.GET_TASKS") == PackageManager.PERMISSION_GRANTED) {
						List<ActivityManager.RunningTaskInfo> taskesList = am.getRunningTasks(1);
						ActivityManager.RunningTaskInfo taskInfo = taskesList.get(0);
						String packageName = taskInfo.topActivity.getPackageName();
						isForeground = packageName.equals(getPackageName());
					}

					// The save action fires only when another package's activity is on top.
					if (!isForeground) {
						mWriteActionManager.performAction(9999014, true);
					}
				}
			}
		}
	}

	/**
	 * The first zoom change only arms the flag; every later change posts the zoom runnable after
	 * 500ms.
	 */
	@Override
	public void onZoomChanged() {
		super.onZoomChanged();
		if (mIsShowZoomToast) {
			getHandler().postDelayed(new WriteBufferedBitmapEditorActivity$12(this), 500);
		} else {
			mIsShowZoomToast = true;
		}
	}

	/**
	 * Schedules the intent with an RTC_WAKEUP alarm 500ms ahead and finishes at once, so the new
	 * launch arrives after this activity has started finishing. Request code 0 with
	 * FLAG_UPDATE_CURRENT means a matching pending intent from an earlier call has its extras
	 * replaced.
	 */
	protected void redirectIntent(Intent reopenIntent) {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, reopenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pendingIntent);

		finish();
	}

	/**
	 * Wraps the id in an auto-save task and registers it as the idle timer for that id.
	 */
	public void registerAutoSaveHandler(int registerId) {
		WriteBufferedBitmapEditorActivity$15 autoSaveTask = new WriteBufferedBitmapEditorActivity$15(this, registerId, this);
		autoSaveHelper.registerIdleTimer(autoSaveTask, registerId);
	}

	/**
	 * Rebuilds most of the editor chrome. It hides the popup panel, reinitialises the UI, replaces
	 * the status manager and event handler, reapplies preferences, and reloads fonts for an
	 * existing object-properties tab. It then resets the action bar icons and the home button's
	 * size.
	 */
	@Override
	protected void reloadActionbarIcon() {

		SPopupManager sPopManager = getSPopupManagerV2();
		sPopManager.hide();

		mWriteUIManager.initializeUI();
		mWriteStatusManager = createWriteStatusManager();
		eventHandler = createEventHandler(writeInterface);
		updatePreferences();

		if (mWriteUIManager != null) {
			WriteEditorSPopupHandler sPopupHandler = ((WriteEditorUIManager) mWriteUIManager).getSPopupHandler();
			if (sPopupHandler != null) {
				ObjectPropertiesSPopup objectPropertiesSPopup = sPopupHandler.getObjectPropertiesSopUp();
				if (objectPropertiesSPopup != null) {
					ObjectPropertiesTab objectPropertiesTab = objectPropertiesSPopup.getObjectPropertiesTab();
					if (objectPropertiesTab != null) {
						WriteEditorUtil.resetFontList();
						WriteEditorUtil.initAndroidFontList(this);
						objectPropertiesTab.initObjectPropertiesTab();
					}
				}
			}
		}

		Drawable undoD = getResources().getDrawable(R.drawable.sp_btn_undo);
		Drawable redoD = getResources().getDrawable(R.drawable.sp_btn_redo);
		Drawable insertD = getResources().getDrawable(R.drawable.sp_btn_insert);
		Drawable spopupD = getResources().getDrawable(R.drawable.sp_btn_spopup);

		Drawable optionsD = getResources().getDrawable(R.drawable.ic_options);

		// Icons are assigned by the action ids of the undo, redo, insert and popup buttons, and
		// update() redraws the bar.
		mActionbarManager.setIcon(8888029, undoD);
		mActionbarManager.setIcon(8888030, redoD);
		mActionbarManager.setIcon(8888231, insertD);
		mActionbarManager.setIcon(8888239, spopupD);

		ActionBarImpl.setMoreIcon(this, optionsD);
		mActionbarManager.update();

		View viewHome = findViewById(android.R.id.home);
		ViewGroup parent = (ViewGroup) viewHome.getParent();

		ImageView uptview = (ImageView) viewHome;
		uptview.setImageDrawable(getResources().getDrawable(R.drawable.sp_actionbar_ic_up));

		// Desk mode gets an 80x80 pixel home frame. Otherwise the frame is 128x128 pixels, and its
		// parent is moved to x 0 with layout weight 3.
		if (DisplayUtils2.isDeskMode(this)) {
			parent.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
		} else {
			parent.setLayoutParams(new LinearLayout.LayoutParams(128, 128));

			ViewGroup parent2 = (ViewGroup) parent.getParent();
			parent2.setX(0);
			parent2.setLayoutParams(new LinearLayout.LayoutParams(parent2.getLayoutParams().width, parent2.getLayoutParams().height, 3));
		}

	}

	@Override
	public void setKeyboardIsClosedOpenSpopup(boolean value) {
		this.mKeyboardIsClosedOpenSpopup = value;

	}

	@Override
	public void setShowingKeyboard(boolean showingKeyboard) {
		mShowingKeyboard = showingKeyboard;
	}

	/**
	 * Installs the keyboard layout listener, hides the popup panel, and marks the keyboard as
	 * showing before the input method answers. It then asks for the keyboard on the UI thread, and
	 * the result delivered to postJob decides the follow-up.
	 */
	@Override
	public void showSoftKeyboard(final Runnable callback) {

		initSoftKeyboardListener();

		SPopupManager spopupManager = getSPopupManagerV2();
		if (spopupManager != null && !spopupManager.isHidden()) {
			spopupManager.hide();
		}

		WriteView writeView = this.writeView;
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mShowingKeyboard = true;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (isDestroyed() || isFinishing()){
					return;
				}

				SoftKeyboardResultReceiver.PostJob postJob = new SoftKeyboardResultReceiver.PostJob() {
					@Override
					public void run(int resultCode, Bundle resultData) {
						if (isDestroyed() || isFinishing()){
							return;
						}

						// Stops scrolling, moves to the dot or mark unless a popup panel is
						// showing, redraws, then runs the caller's callback.
						final Runnable moveCaretJob = new Runnable() {
							@Override
							public void run() {
								if (isDestroyed() || isFinishing()){
									return;
								}

								if (writeView != null) {
									writeView.stopScroll();
								}

								SPopupManager spopupManager = getWriteUIManager().getSPopupManager();
								if (spopupManager == null || !spopupManager.isShowing()) {
									writeInterface.moveToDotOrMark(getDocId(), true);
								}

								if (writeView != null) {
									writeView.postInvalidate();
								}

								if (callback != null) {
									callback.run();
								}
							}
						};

						// Same steps as moveCaretJob, but it saves the caret bounds in the context
						// menu handler instead of running the callback; it runs after the view
						// scrolls for a newly shown keyboard.
						final Runnable saveBoundsJob = new Runnable() {
							@Override
							public void run() {
								if (isDestroyed() || isFinishing()){
									return;
								}

								if (writeView != null) {
									writeView.stopScroll();
								}

								SPopupManager spopupManager = getWriteUIManager().getSPopupManager();
								if (spopupManager == null || !spopupManager.isShowing()) {
									writeInterface.moveToDotOrMark(getDocId(), true);
								}

								if (writeView != null) {
									writeView.postInvalidate();
								}

								TFMWriteEditorUIManager uiManager = getWriteUIManager();
								if (uiManager != null) {
									if (uiManager.getContextMenuHandler() != null) {
										((WriteEditorContextMenuHandler) uiManager.getContextMenuHandler()).saveCaretBounds();
									}
								}
							}
						};

						// Receive result
						switch (resultCode) {
						// Keyboard already shown: input restarts and moveCaretJob runs. Keyboard
						// hidden: moveCaretJob runs directly. Newly shown: saveBoundsJob is queued
						// behind the scroll and the callback is skipped. Already hidden, or any
						// other code: nothing happens.
						case InputMethodManager.RESULT_UNCHANGED_SHOWN:
							inputMethodManager.restartInput(writeView);
							break;
						case InputMethodManager.RESULT_SHOWN:
							if (writeView != null) {
								writeView.postScroll(saveBoundsJob);
								mShowingKeyboard = true;
							}
							return;
						case InputMethodManager.RESULT_HIDDEN:
							break;
						default:
							return;
						}

						moveCaretJob.run();
					}
				};

				boolean hasFinderViewEditTextFocus = false;
				boolean hasFinderViewReplaceTextFocus = false;

				if (mWriteUIManager.isFinderView()) {
					FinderView finderView = mWriteUIManager.getFinderView();
					View findEditTextView = finderView.findEditText;
					View replaceEditTextView = finderView.replaceEditText;

					hasFinderViewEditTextFocus = findEditTextView.hasFocus();
					hasFinderViewReplaceTextFocus = replaceEditTextView.hasFocus();
				}

				mShowingKeyboard = true;
				if (hasFinderViewEditTextFocus || hasFinderViewReplaceTextFocus) {
					// 찾기 or 바꾸기 창으로 포커스가 이동된 경우, 일반 IME이므로 기존 API 그대로 사용
					inputMethodManager.toggleSoftInput(0, 0);
				} else {
					boolean isOnScreenKeyboard = WriteInputMethodManagerUtils.evaluateInputViewShown(WriteBufferedBitmapEditorActivity.this);
					Log.d(TAG, "Use on-screen keyboard : " + isOnScreenKeyboard);

					// An on-screen keyboard gets showSoftInput directly. Otherwise SoftInputUtils
					// is used, and the flag is cleared again if no soft keyboard is available.
					if (isOnScreenKeyboard) {
						inputMethodManager.showSoftInput(writeView, 0, new SoftKeyboardResultReceiver(getHandler(), postJob));
					} else {
						SoftInputUtils.showSoftInput(inputMethodManager, writeView, 0, new SoftKeyboardResultReceiver(getHandler(), postJob));

						if (!softKeyboardAvailable()) {
							mShowingKeyboard = false;
						}
					}
				}
			}
		});
	}

	/**
	 * A hard keyboard that went from not hidden to hidden brings up the soft keyboard; any other
	 * history uses the inherited toggle. The history is then collapsed, and an unpinned popup
	 * panel is hidden.
	 */
	@Override
	public void toggleSoftInput() {
		if (mHardKeyboardHidden[0] == Configuration.HARDKEYBOARDHIDDEN_NO && mHardKeyboardHidden[1] == Configuration.HARDKEYBOARDHIDDEN_YES) {
			showSoftKeyboard();
		} else {
			super.toggleSoftInput();
		}

		invalidateHardKeyboardStatus();

		SPopupManager spopupManager = ((WriteEditorUIManager) mWriteUIManager).getSPopupManager();

		if (spopupManager != null && !spopupManager.isPinned()) {
			if (spopupManager.isShowing()) {
				spopupManager.hide();
			}

		}
	}

	/**
	 * Pushes preferences to the native document once the interface and the shape bounds handler
	 * exist: formatting marks, shape tooltips, comment display, revision-mark settings and the
	 * auto-save timer.
	 */
	@Override
	public void updatePreferences() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		if (writeInterface != null) {
			applyShowAllMarks();

			final boolean showShapeTooltip = pref.getBoolean("write_pref_key_show_shape_tooltip", false);
			if (getWriteView() != null && getWriteView().getMultiShapeBoundsHandler() != null) {
				getWriteView().getMultiShapeBoundsHandler().setShowTooltip(showShapeTooltip);

				// The modified flag is read before setDisplayComment and restored after it, so
				// switching comment display does not change whether the document counts as
				// modified.
				boolean isDocumentModified = false;
				if (documentSessionManager != null) {
					isDocumentModified = documentSessionManager.isModified();
				}

				boolean showComment = pref.getBoolean("write_pref_key_show_comment", true);
				writeInterface.setDisplayComment(getDocType(), getDocId(), showComment);

				if (documentSessionManager != null) {
					documentSessionManager.setModified(isDocumentModified);
				}

				final String SUB_KEY_INSETION_MARK_OPTION = "insertionMarkOption";
				final String SUB_KEY_INSETION_COLOR = "insertionColor";
				final String SUB_KEY_INSERTION_COLOR_KIND = "insertionColorKind";

				final String SUB_KEY_DELETION_MARK_OPTION = "deletionMarkOption";
				final String SUB_KEY_DELETION_COLOR = "deletionColor";
				final String SUB_KEY_DELETION_COLOR_KIND = "deletionCellColorKind";

				final String SUB_KEY_CHANGE_PROPERTY_MARK_OPTION = "changePropertyMarkOption";
				final String SUB_KEY_CHANGE_PROPERTY_COLOR = "changePropertyColor";
				final String SUB_KEY_CHANGE_PROPERTY_COLOR_KIND = "changePropertyColorKind";

				final String SUB_KEY_REVISION_COLOR = "revisionMarkColor";
				final String SUB_KEY_REVISION_COLOR_KIND = "revisionMarkColorKind";

				final String SUB_KEY_MEMO_COLOR = "memoColor";
				final String SUB_KEY_MEMO_COLOR_KIND = "memoColorKind";

				final String SUB_KEY_INSERTION_CELL_COLOR = "insertionCellColor";
				final String SUB_KEY_INSERTION_CELL_COLOR_KIND = "insertionCellColorKind";

				final String SUB_KEY_MERGED_CELL_COLOR = "mergedCellColor";

				final String SUB_KEY_DELETION_CELL_COLOR = "deletionCellColor";
				final String SUB_KEY_DELETION_CELL_COLOR_KIND = "deletionCellColorKind";

				final String SUB_KEY_SPLITTED_CELL_COLOR = "splittedCellColor";

				final String SUB_KEY_BALLOON_HELP_WIDTH = "balloonHelpWidth";
				final String SUB_KEY_REVISION_MARK_DIRECTION = "revisionMarkDirection";
				final String SUB_KEY_BALLOON_HELP_OPTION = "balloonHelpOption";

				// Missing preferences fall back to fixed defaults; -16777216 is 0xFF000000, opaque
				// black as an ARGB int.
				WriteNativePreferences wnp = new WriteNativePreferences();
				wnp.insertionMarkOption = pref.getInt(SUB_KEY_INSETION_MARK_OPTION, 4);
				wnp.insertionColor = pref.getInt(SUB_KEY_INSETION_COLOR, -16777216);
				wnp.insertionColorKind = pref.getInt(SUB_KEY_INSERTION_COLOR_KIND, 0);
				wnp.deletionMarkOption = pref.getInt(SUB_KEY_DELETION_MARK_OPTION, 6);
				wnp.deletionColor = pref.getInt(SUB_KEY_DELETION_COLOR, -16777216);
				wnp.deletionColorKind = pref.getInt(SUB_KEY_DELETION_COLOR_KIND, 0);
				wnp.changePropertyMarkOption = pref.getInt(SUB_KEY_CHANGE_PROPERTY_MARK_OPTION, 0);
				wnp.changePropertyColor = pref.getInt(SUB_KEY_CHANGE_PROPERTY_COLOR, -16777216);
				wnp.changePropertyColorKind = pref.getInt(SUB_KEY_CHANGE_PROPERTY_COLOR_KIND, 0);
				wnp.revisionMarkColor = pref.getInt(SUB_KEY_REVISION_COLOR, -16777216);
				wnp.revisionMarkColorKind= pref.getInt(SUB_KEY_REVISION_COLOR_KIND, 0);
				wnp.memoColor = pref.getInt(SUB_KEY_MEMO_COLOR, -16777216);
				wnp.memoColorKind = pref.getInt(SUB_KEY_MEMO_COLOR_KIND, 0);
				wnp.insertionCellColor = pref.getInt(SUB_KEY_INSERTION_CELL_COLOR, -7876870);
				wnp.insertionCellColorKind = pref.getInt(SUB_KEY_INSERTION_CELL_COLOR_KIND, 0);
				wnp.mergedCellColor = pref.getInt(SUB_KEY_MERGED_CELL_COLOR, -16777216);
				wnp.deletionCellColor = pref.getInt(SUB_KEY_DELETION_CELL_COLOR, -16181);
				wnp.deletionCellColorKind = pref.getInt(SUB_KEY_DELETION_CELL_COLOR_KIND, 0);
				wnp.splittedCellColor = pref.getInt(SUB_KEY_SPLITTED_CELL_COLOR, -16777216);
				wnp.balloonHelpWidth = pref.getInt(SUB_KEY_BALLOON_HELP_WIDTH, 4000);
				wnp.revisionMarkDirection = pref.getInt(SUB_KEY_REVISION_MARK_DIRECTION, 0);
				wnp.balloonHelpOption = pref.getInt(SUB_KEY_BALLOON_HELP_OPTION, 1);

				// Format tracking, connection lines and every revision view except comments are
				// forced off; comments follow the show-comment preference.
				wnp.isFormatTracking = false;
				wnp.showTextConnectLine = false;

				wnp.revisionViewComments = showComment;
				wnp.revisionViewFormatting = false;
				wnp.revisionViewInkAnnotation = false;
				wnp.revisionViewInsDel = false;
				wnp.revisionViewMarkup = false;
				wnp.revisionViewCommentAuthor = false;

				writeInterface.setWritePreference(getDocId(), wnp, false);

				if (writeView != null) {
					writeView.invalidate();
				}

				// A positive idle time (5 if the key is absent) registers timer 1; any other value
				// deregisters it. registerAutoSaveHandler creates a new task on each call.
				final int autoSaveTimeInSeconds = pref.getInt("write_pref_key_idle_time_auto_save", 5);
				if (autoSaveTimeInSeconds > 0) {
					registerAutoSaveHandler(1);
				} else {
					deRegisterIdleTimer(1);
				}
			}
		}
	}

	/**
	 * Because this returns true, initWriteView takes its caret-view branch.
	 */
	@Override
	public boolean useCaretView() {
		return true;
	}
}
