/*
 * Manages the transient UI of a document viewer activity: options and action-bar items, a find bar
 * inflated on first use, a progress dialog, and toasts for messages, page numbers and zoom level.
 * The owning AbstractWriteActivity supplies resources, the action bar manager, the session manager
 * and a handler. Calls made off the UI thread are posted to that handler rather than touching
 * views directly. initializeUI builds the menus and creates the context menu handler, which stays
 * null until then. Toast placement depends on a cached right-to-left flag, and
 * onConfigurationChanged rebuilds the toasts whenever that flag flips.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.NativeInterface;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.CustomToast;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.FinderCloseListener;
import com.tf.thinkdroid.common.widget.FinderEditTextFocusListener;
import com.tf.thinkdroid.common.widget.FinderKeywordChangeListener;
import com.tf.thinkdroid.common.widget.FinderNextListener;
import com.tf.thinkdroid.common.widget.FinderOptionsListener;
import com.tf.thinkdroid.common.widget.FinderPreviousListener;
import com.tf.thinkdroid.common.widget.FinderReplaceListener;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.ni.action.IWriteActionManager;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;
import com.seltatec.io.DocumentSession;

public class WriteViewerUIManager implements IWriteUIManager {
  private static String TAG = "WriteViewerUIManager";
  private static boolean DEBUG;
  /**
   * Page-number and zoom toasts are CustomToast wrappers; cancelToast reaches their inner toast
   * field directly.
   */
  protected CustomToast mPageToast;
  protected CustomToast mZoomToast;
  /**
   * One-shot suppression flag: when false, showPageToastMessage skips exactly one page toast and
   * then sets it back to true.
   */
  private boolean mIsShowPageToast = true;
  /**
   * Shared toast reused by showToast; showToastMessage(String) cancels it before showing a new
   * one.
   */
  protected Toast mToast;
  protected Toast mMessageToast;
  protected IWriteContextMenuHandler mContextMenuHandler;
  private FinderView mFinderView;
  ProgressDialog mProgressDialog;
  /**
   * State codes matched by handleProgressDlg: START creates the dialog, PROGRESS updates its
   * message, END dismisses it.
   */
  protected static final int PROGRESS_START = 170;
  protected static final int PROGRESS = 187;
  protected static final int PROGRESS_END = 204;
  public AbstractWriteActivity mWriteActivity;
  /**
   * Cached right-to-left result, read when anchoring toasts; onConfigurationChanged compares it
   * with the live value to detect a direction change.
   */
  private boolean mIsRTL;

  /**
   * Rebuilds the zoom toast with empty text and a 1000 duration, anchored top (48) plus left (3)
   * in RTL or right (5) otherwise, with 10dp margins; 17 centers the text inside the toast's
   * layout.
   */
  public void resetZoomToast() {
    this.mZoomToast = CustomToast.makeText(this.mWriteActivity, "", 1000);
    int horizontalMargin = DisplayUtils2.dipToPx(this.mWriteActivity, 10);
    int verticalMargin = DisplayUtils2.dipToPx(this.mWriteActivity, 10);
    this.mZoomToast.setGravity(48 | (this.mIsRTL ? 3 : 5), horizontalMargin, verticalMargin);
    View view = this.mZoomToast.toast.getView();
    if (view instanceof LinearLayout) {
      ((LinearLayout) view).setGravity(17);
    }
  }

  /**
   * Same construction as resetZoomToast, for the page-number toast; both must be rebuilt after
   * mIsRTL changes because the side is fixed at creation.
   */
  public void resetPageToast() {
    this.mPageToast = CustomToast.makeText(this.mWriteActivity, "", 1000);
    int horizontalMargin = DisplayUtils2.dipToPx(this.mWriteActivity, 10);
    int verticalMargin = DisplayUtils2.dipToPx(this.mWriteActivity, 10);
    this.mPageToast.setGravity(48 | (this.mIsRTL ? 3 : 5), horizontalMargin, verticalMargin);
    View view = this.mPageToast.toast.getView();
    if (view instanceof LinearLayout) {
      ((LinearLayout) view).setGravity(17);
    }
  }

  public WriteViewerUIManager(AbstractWriteActivity mActivity) {
    // A null activity is only logged when DEBUG is set; construction then continues with it.
    if (mActivity == null) {
      if (DEBUG) {
        Log.d(TAG, "----- AbstractWriteActivity is null in WriteViewerUIManager Constructor -----");
      }
    }

    this.mWriteActivity = mActivity;
    // mIsRTL is set before the reset calls below because each of them reads it to pick the toast
    // side.
    this.mIsRTL = RtlUtil.isRtl(mActivity);
    this.mToast = Toast.makeText(this.mWriteActivity, "", Toast.LENGTH_SHORT);
    this.resetMessageToast();
    this.resetPageToast();
    this.resetZoomToast();
  }

  /**
   * Shows text on the shared mToast, running inline on the UI thread or posting the same steps to
   * the activity handler otherwise; message, duration and placement are final so the posted
   * Runnable can capture them.
   */
  private void showToast(final String message, final int duration, final int gravity, final int xOffset, final int yOffset) {
    View view = this.mToast.getView();
    if (view instanceof LinearLayout) {
      ((LinearLayout) view).setGravity(Gravity.CENTER);
    }

    if (this.mWriteActivity.isUiThread()) {
      this.mToast.setDuration(duration);
      // A gravity of 0 leaves the toast's previous gravity and offsets in place.
      if (gravity != 0) {
        this.mToast.setGravity(gravity, xOffset, yOffset);
      }

      this.mToast.setText(message);
      this.mToast.show();
    } else {
      this.mWriteActivity.getHandler().post(new Runnable() {
        public void run() {
          mToast.setDuration(duration);
          if (gravity != 0) {
            mToast.setGravity(gravity, xOffset, yOffset);
          }

          mToast.setText(message);
          mToast.show();
        }
      });
    }

  }

  /**
   * Returns false only when the activity has no action bar manager. Preview mode just updates item
   * enablement; otherwise the popup items are added first, then enabled, then the menu is
   * invalidated so the changes are shown.
   */
  public boolean createOptionsMenu() {
    boolean result = true;
    ActionBarManager actionbarManager = this.mWriteActivity.getActionbarManager();
    if (actionbarManager == null) {
      result = false;
    } else if (this.mWriteActivity.isPreviewMode()) {
      this.setAllOptionsMenuItemEnabled();
    } else {
      Resources resources = this.mWriteActivity.getResources();
      actionbarManager.addPopupItem(9999019, resources.getString(R.string.menu_send), resources.getDrawable(R.drawable.ic_actionbar_send), true);
      actionbarManager.addPopupItem(9999025, resources.getString(R.string.properties), resources.getDrawable(R.drawable.ic_menu_properties), true);
      actionbarManager.addPopupItem(9999028, resources.getString(R.string.zoom), resources.getDrawable(R.drawable.ic_menu_zoom), true);
      actionbarManager.addPopupItem(9999023, resources.getString(R.string.preferences), resources.getDrawable(R.drawable.ic_menu_preferences), true);
      actionbarManager.addPopupItem(9999071, resources.getString(R.string.encoding_initailize), (Drawable) null, true);
      actionbarManager.addPopupItem(9999066, resources.getString(R.string.menu_help), (Drawable) null, true);
      actionbarManager.addPopupItem(9999067, resources.getString(R.string.about), (Drawable) null, true);
      // the Edit that the launcher asks its viewers for (TFActivity's add_edit_menu): the viewer's own edit action
      if (this.mWriteActivity.getIntent().getBooleanExtra("add_edit_menu", false)) {
        actionbarManager.addPopupItem(9999070, resources.getString(R.string.edit), resources.getDrawable(R.drawable.sp_btn_edit_normal), true);
      }
      this.setAllOptionsMenuItemEnabled();
      actionbarManager.invalidateMenu();
      // Re-runs the activity's configuration handling with the current configuration after the
      // menu has changed.
      this.mWriteActivity.onConfigurationChanged(this.mWriteActivity.getResources().getConfiguration());
      if (DEBUG) {
        Log.d(TAG, "----- Created Options Menu -----");
      }
    }

    return result;
  }

  public IWriteContextMenuHandler getContextMenuHandler() {
    return this.mContextMenuHandler;
  }

  /**
   * Inflates the find bar from its ViewStub on the first call and caches it; later calls return
   * the cached view, since a stub can be inflated only once.
   */
  public FinderView getFinderView() {
    if (this.mFinderView == null) {
      ViewStub stub = (ViewStub) this.mWriteActivity.findViewById(R.id.write_control_find_stub);
      final FinderView view = (FinderView) stub.inflate();
      view.setOnCloseListener(new FinderCloseListener() {
        public void onClose() {

        }
      });
      View findTextView = view.findViewById(R.id.findview_message);
      findTextView.setBackgroundColor(Color.GRAY);
      IWriteActionManager actionManager = this.mWriteActivity.getWriteActionManager();
      // The bar starts hidden; listeners come from the action manager, looked up by action id.
      view.setVisibility(View.GONE);
      view.setOnKeywordChangeListener((FinderKeywordChangeListener) actionManager.getFinderViewAction(9999054));
      view.setOnPreviousListener((FinderPreviousListener) actionManager.getFinderViewAction(9999006));
      view.setOnNextListener((FinderNextListener) actionManager.getFinderViewAction(9999005));
      view.setOnEditTextFocusListener(new FinderEditTextFocusListener() {
        public void onFocusChanged(boolean focused) {
          // Any focus change on the edit field turns edit mode off, although the bar is created
          // with edit mode on.
          initFinderViewEidtMode(view);
        }
      });
      view.setOnOptionsListener((FinderOptionsListener) actionManager.getFinderViewAction(9999058));
      this.mFinderView = view;
      // Option 0 is labelled match case and option 1 whole word only.
      this.mFinderView.addOption(0, this.mWriteActivity.getResources().getString(R.string.match_case));
      this.mFinderView.addOption(1, this.mWriteActivity.getResources().getString(R.string.find_whole_word_only));
      this.mFinderView.setEditMode(true);
      this.mFinderView.setOnReplaceListener((FinderReplaceListener) actionManager.getFinderViewAction(9999055));
    }

    return this.mFinderView;
  }

  public int getSPopupDepthViewId(int depth) {
    return -1;
  }

  public SPopupManager getSPopupManager() {
    return null;
  }

  /**
   * Sets the document background color in the native layer for this document, then reports loading
   * time, which pairs with AutoTestMonitor.startLoading in initializeUI.
   */
  public void handleAfterDocumentLoaded() {
    NativeInterface.getInstance().setDocumentViewBackgroundColor(this.mWriteActivity.getDocType(), this.mWriteActivity.getDocId(), this.mWriteActivity.getResources().getColor(R.color.write_viewer_document_background));
    AutoTestMonitor.reportLoadingTime(this.mWriteActivity.getApplicationContext());
  }

  /**
   * Always posts to the activity handler, so the dialog is created, updated and dismissed from
   * there whatever thread calls this. current and isIndeterminate are not read.
   */
  public void handleProgressDlg(final int state, int current, final String file, boolean isIndeterminate) {
    this.mWriteActivity.getHandler().post(new Runnable() {
      public void run() {
        switch (state) {
          case PROGRESS_START:
            // START replaces the field with a new dialog showing the file text as its message.
            mProgressDialog = new ProgressDialog(mWriteActivity);
            mProgressDialog.setMessage(file);
            mProgressDialog.show();
            break;
          case PROGRESS:
            // PROGRESS and END are ignored when no dialog exists, such as after END has already
            // cleared it.
            if (mProgressDialog != null) {
              mProgressDialog.setMessage(file);
            }
            break;
          case PROGRESS_END:
            if (mProgressDialog != null) {
              mProgressDialog.dismiss();
              mProgressDialog = null;
            }
            break;
        }
      }
    });
  }

  /**
   * Called from the find bar's focus listener; subclasses can override to choose the edit mode.
   */
  protected void initFinderViewEidtMode(FinderView finderView) {
    finderView.setEditMode(false);
  }

  public void initFontList() {
  }

  /**
   * Adds one action-bar item: the attach item in preview mode, otherwise the find item; then
   * refreshes the menu and reapplies the current configuration.
   */
  public void initializeActionbar() {
    ActionBarManager actionbarManager = this.mWriteActivity.getActionbarManager();
    if (actionbarManager != null) {
      Resources resources = this.mWriteActivity.getResources();
      if (this.mWriteActivity.isPreviewMode()) {
        actionbarManager.addItem(Integer.valueOf(9999035), resources.getString(R.string.tfp_menu_attach), resources.getDrawable(R.drawable.btn_attach), true);
      } else {
        actionbarManager.addItem(Integer.valueOf(9999003), resources.getString(R.string.find), resources.getDrawable(R.drawable.ic_actionbar_find), true);
      }
      actionbarManager.invalidateMenu();
      this.mWriteActivity.onConfigurationChanged(this.mWriteActivity.getResources().getConfiguration());
    }
  }

  public void initializeSPopupContents(int contentId) {
  }

  /**
   * Order matters: loading timing starts before the menus are built, and the context menu handler
   * is created last, so getContextMenuHandler returns null until this has run.
   */
  public void initializeUI() {
    if (DEBUG) {
      Log.d(TAG, "----- Initialize UI -----");
    }

    AutoTestMonitor.startLoading();
    this.createOptionsMenu();
    this.initializeActionbar();
    this.mContextMenuHandler = this.mWriteActivity.createContextMenuHandler();
  }

  /**
   * True once getFinderView has inflated the bar; the bar is never cleared, so this stays true
   * afterwards.
   */
  public boolean isFinderView() {
    return this.mFinderView != null;
  }

  public boolean isInitFinerView() {
    return this.mFinderView != null;
  }

  public boolean isShowSPopup() {
    return false;
  }

  /**
   * Closes any open context menu, then rebuilds all three positioned toasts only if the layout
   * direction changed since the last check.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    IWriteContextMenuHandler handler = this.getContextMenuHandler();
    if (handler != null) {
      handler.dismissContextMenu();
    }

    if (this.mIsRTL != RtlUtil.isRtl(this.mWriteActivity)) {
      this.mIsRTL = !this.mIsRTL;
      this.resetMessageToast();
      this.resetPageToast();
      this.resetZoomToast();
    }
  }

  /**
   * Returns true whenever an action bar manager exists, except in non-preview mode without a
   * session manager, which returns false before changing any item.
   */
  public boolean onPrepareOptionsMenu(ActionBarManager menu) {
    boolean handled = false;
    ActionBarManager actionbarManager = this.mWriteActivity.getActionbarManager();
    if (actionbarManager != null) {
      if (this.mWriteActivity.isPreviewMode()) {
        actionbarManager.setItemEnabled(9999035, true);
      } else {
        DocumentSessionManager sessionManager = this.mWriteActivity.getDocumentSessionManager();
        if (sessionManager == null) {
          return handled;
        }

        // Template files count as new; for both, the send item stays disabled, as it also does
        // while the activity is filtering.
        boolean isNewFile = sessionManager.isNewFile() || sessionManager.isTemplateFile();
        actionbarManager.setItemEnabled(9999049, true);
        actionbarManager.setItemEnabled(9999019, (!this.mWriteActivity.isFiltering() && !isNewFile));
        actionbarManager.setItemEnabled(9999057, true);
        actionbarManager.setItemEnabled(9999025, true);
        actionbarManager.setItemEnabled(9999028, true);
        actionbarManager.setItemEnabled(9999023, true);
        actionbarManager.setItemEnabled(9999066, true);
        // The about item is enabled only while the find bar has not been inflated.
        actionbarManager.setItemEnabled(9999067, !this.isFinderView());

        DocumentSession documentSession = sessionManager.getDocumentSession();
        // The encoding-reset item is visible only when an encoding file exists for the session,
        // and enabled only when that file is not already in its initial state. handled is reused
        // to hold that enable flag and is then overwritten with true.
        if (WriteMaintainEncodingUtils.existsEncodingFile(documentSession)) {
          actionbarManager.setVisibility(9999071, View.VISIBLE);
          handled = !WriteMaintainEncodingUtils.isInitEncodingFile(documentSession);
          actionbarManager.setItemEnabled(9999071, handled);
        } else {
          actionbarManager.setVisibility(9999071, View.GONE);
        }
      }

      handled = true;
    }

    return handled;
  }

  /**
   * Builds the message toast with the same top and end-side anchoring and 10dp margins as the page
   * and zoom toasts, but as a plain short Toast.
   */
  public void resetMessageToast() {
    this.mMessageToast = Toast.makeText(this.mWriteActivity, "", Toast.LENGTH_SHORT);
    int horizontalMargin = DisplayUtils2.dipToPx(this.mWriteActivity, 10);
    int verticalMargin = DisplayUtils2.dipToPx(this.mWriteActivity, 10);
    this.mMessageToast.setGravity(48 | (this.mIsRTL ? 3 : 5), horizontalMargin, verticalMargin);
    View view = this.mMessageToast.getView();
    if (view instanceof LinearLayout) {
      ((LinearLayout) view).setGravity(17);
    }
  }

  /**
   * A null argument means enable every item, with no new-file check.
   */
  public void setAllOptionsMenuItemEnabled() {
    this.setAllOptionsMenuItemEnabled((Boolean) null);
  }

  /**
   * null enables all items, TRUE does the same but disables send for a new or template file, and
   * FALSE disables them. For example, with TRUE and a template file, send evaluates to false ||
   * (true && false) = false. The about item ignores the argument and follows the find bar state.
   */
  public void setAllOptionsMenuItemEnabled(Boolean isSpecialCase) {
    ActionBarManager actionbarManager = this.mWriteActivity.getActionbarManager();
    if (actionbarManager != null) {
      if (this.mWriteActivity.isPreviewMode()) {
        actionbarManager.setItemEnabled(9999035, isSpecialCase != null ? isSpecialCase : true);
      } else {
        actionbarManager.setItemEnabled(9999049, isSpecialCase == null || isSpecialCase);
        DocumentSessionManager sessionManager = this.mWriteActivity.getDocumentSessionManager();
        boolean isNewFile = false;
        if (sessionManager != null) {
          isNewFile = sessionManager.isNewFile() || sessionManager.isTemplateFile();
        }

        actionbarManager.setItemEnabled(9999019, (isSpecialCase == null) || (isSpecialCase && !isNewFile));
        actionbarManager.setItemEnabled(9999057, isSpecialCase == null || isSpecialCase);
        actionbarManager.setItemEnabled(9999025, isSpecialCase == null || isSpecialCase);
        actionbarManager.setItemEnabled(9999028, isSpecialCase == null || isSpecialCase);
        actionbarManager.setItemEnabled(9999023, isSpecialCase == null || isSpecialCase);
        actionbarManager.setItemEnabled(9999067, !this.isFinderView());
        actionbarManager.setItemEnabled(9999070, isSpecialCase == null || isSpecialCase);
      }
    }

  }

  public void setShowPageToastState(boolean state) {
    this.mIsShowPageToast = state;
  }

  public void setSupportContextMenu(boolean supported) {
  }

  /**
   * Shows on the message toast with no thread check, so callers must already be on the UI thread.
   */
  public void showCustomToastMessage(String message) {
    this.mMessageToast.setText(message);
    this.mMessageToast.show();
  }

  /**
   * Skipped while the activity is paused or has no write view. Worked example: currentIndex 2 and
   * pageCount 10 give "3/10", or "10/3" in RTL; pageCount 0 shows only "3".
   */
  public void showPageToastMessage(int pageCount, int currentIndex) {
    int xOffset = 0;
    if (!this.mWriteActivity.isOnPause()) {
      // A suppressed call consumes the flag, so only the next page change is silent.
      if (!this.mIsShowPageToast) {
        this.mIsShowPageToast = true;
      } else if (this.mWriteActivity.getWriteView() != null) {
        String pageNumber = "";
        if (pageCount == 0) {
          pageNumber = String.valueOf(currentIndex + 1);
        } else {
          pageNumber = this.mIsRTL ? String.valueOf(pageCount) + "/" + String.valueOf(currentIndex + 1)
                  : String.valueOf(currentIndex + 1) + "/" + String.valueOf(pageCount);
        }

        Rect rect = new Rect();
        this.mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        WindowManager manager = (WindowManager) this.mWriteActivity.getSystemService("window");
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        // Gravity is always top plus the end side here, so the branch below is always taken.
        int gravity = 48 | (this.mIsRTL ? 3 : 5);
        if ((gravity & 48) == 48) {
          // Place the toast below the action bar, allowing for the status bar in split-window mode
          int yOffset = 0;
          // The vertical offset starts at the action bar height. In a split window the visible
          // frame's top is added, and the status bar height is taken off again when the content
          // view does not start at zero.
          if (this.mWriteActivity.getActionbarManager() != null) {
            yOffset = this.mWriteActivity.getActionbarManager().getBarHeight();
          }

          int resourceId = this.mWriteActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
          if (resourceId > 0) {
            int status_bar_height = this.mWriteActivity.getResources().getDimensionPixelSize(resourceId);
            if (FullScreener.isInSplittedWindow(this.mWriteActivity)) {
              yOffset += rect.top;
              int rootViewTop = this.mWriteActivity.getWindow().findViewById(android.R.id.content).getTop();
              if (rootViewTop != 0) {
                yOffset -= status_bar_height;
              }
            }
          } else if ((gravity & 80) == 80) {
            yOffset = screenHeight - rect.bottom;
          } else {
            yOffset = 0;
          }

          // For RTL, 3 & 3 == 3 puts the toast rect.left from the left edge. For LTR, 5 & 3 is 1,
          // so the right branch uses the gap between the visible frame's right edge and the screen
          // width.
          if ((gravity & 3) == 3) {
            xOffset = rect.left;
          } else if ((gravity & 5) == 5) {
            xOffset = screenWidth - rect.right;
          }

          this.mPageToast.setGravity(gravity, xOffset, yOffset);
        }

        this.mPageToast.setText(pageNumber);
        this.mPageToast.show();
      }
    }
  }

  /**
   * Cancels the shared toast first so the new message is not queued behind it. Off the UI thread
   * the new toast is also stored in mToast, so a later call can cancel it.
   */
  public void showToastMessage(final String message) {
    if (this.mWriteActivity.isUiThread()) {
      if (this.mToast != null) {
        this.mToast.cancel();
      }

      Toast.makeText(this.mWriteActivity, message, Toast.LENGTH_SHORT).show();
    } else {
      this.mWriteActivity.getHandler().post(new Runnable() {
        public void run() {
          if (mToast != null) {
            mToast.cancel();
          }

          mToast = Toast.makeText(mWriteActivity, message, Toast.LENGTH_SHORT);
          mToast.show();
        }
      });
    }

  }

  /**
   * Passes a duration of 0, the value of Toast.LENGTH_SHORT.
   */
  public void showToastMessage(String message, int gravity) {
    this.showToastMessage(message, 0, gravity);
  }

  /**
   * Adds a 10dp top margin when the top bit is set and a 2dp side margin when left or right is
   * set. Example: TOP|RIGHT is 53, and 53 & 48 == 48 and 53 & 5 == 5 give offsets of 2dp and 10dp;
   * CENTER (17) gives 0 and 0.
   */
  public void showToastMessage(String message, int duration, int gravity) {
    int yOffset = (gravity & 48) == 48 ? (int) DensityUtils.dpToPx(10.0F) : 0;
    int xOffset = (gravity & 3) != 3 && (gravity & 5) != 5 ? 0 : (int) DensityUtils.dpToPx(2.0F);
    this.showToast(message, duration, gravity, xOffset, yOffset);
  }

  public void showToastMessage(String message, int duration, int gravity, int xOffset, int yOffset) {
    this.showToast(message, duration, gravity, xOffset, yOffset);
  }

  /**
   * Unlike the page toast, this has no suppression flag. It is skipped only while the activity is
   * paused or has no write view. Zoom 1.25 becomes 125, shown as "125%", or "%125" in RTL.
   */
  public void showZoomToast(float zoom) {
    int xOffset = 0;
    if (!this.mWriteActivity.isOnPause()) {
      final String zoomValue = this.mIsRTL ? "%" + (int) (zoom * 100.0F / 1.0F) : (int) (zoom * 100.0F / 1.0F) + "%";
      if (this.mWriteActivity.getWriteView() != null) {
        Rect rect = new Rect();
        this.mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        WindowManager manager = (WindowManager) this.mWriteActivity.getSystemService("window");
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        int gravity = 48 | (this.mIsRTL ? 3 : 5);
        // Offsets are computed the same way as in showPageToastMessage: action bar height, then
        // split-window adjustments, then the end-side gap from the visible display frame.
        int yOffset = 0;
        if (this.mWriteActivity.getActionbarManager() != null) {
          yOffset = this.mWriteActivity.getActionbarManager().getBarHeight();
        }

        int resourceId = this.mWriteActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
          int status_bar_height = this.mWriteActivity.getResources().getDimensionPixelSize(resourceId);
          if (FullScreener.isInSplittedWindow(this.mWriteActivity)) {
            yOffset += rect.top;
            int rootViewTop = this.mWriteActivity.getWindow().findViewById(android.R.id.content).getTop();
            if (rootViewTop != 0) {
              yOffset -= status_bar_height;
            }
          }
        } else if ((gravity & 80) == 80) {
          yOffset = screenHeight - rect.bottom;
        } else {
          yOffset = 0;
        }

        if ((gravity & 3) == 3) {
          xOffset = rect.left;
        } else if ((gravity & 5) == 5) {
          xOffset = screenWidth - rect.right;
        }

        this.mZoomToast.setGravity(gravity, xOffset, yOffset);
        this.mZoomToast.setText(zoomValue);
        this.mZoomToast.show();
      }
    }
  }

  /**
   * Cancels only the zoom and page toasts; the message toast and the shared mToast are left alone.
   */
  public void cancelToast() {
    if (this.mZoomToast != null) {
      this.mZoomToast.toast.cancel();
    }

    if (this.mPageToast != null) {
      this.mPageToast.toast.cancel();
    }
  }
}
