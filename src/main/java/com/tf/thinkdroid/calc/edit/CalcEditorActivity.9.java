package com.tf.thinkdroid.calc.edit;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.action.SideSyncExportAction;
import com.tf.thinkdroid.calc.edit.action.FreeDrawAction;
import com.tf.thinkdroid.calc.edit.tab.EditorTabContainer;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.calc.FindController;
import com.tf.thinkdroid.calc.CalcLayoutProvider;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.widget.OptionsMenu;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.freedraw.FreeDrawHelper;

public class CalcEditorActivity extends CalcViewerActivity implements SurfaceHolder.Callback, View.OnTouchListener, ActivityCallback, SPopupHost {
    public Handler bgHandler;

    protected EditState editState;

    protected boolean editMode;

    public boolean inputEnabled;

    public boolean formulaEditing;

    public boolean formulaEntry = false;

    protected boolean userLeaving = false;

    private ToolbarManager clipboardHolder;

    public static int NO_SELECTION = -1;

    protected final void setFormulaBarVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        // the formula bar is only shown on tablets
        boolean isTablet = DisplayUtils2.isTablet(CalcEditorActivity.this);
        // A request to show is turned into GONE on non-tablets, so callers may pass editMode
        // directly without checking the device type.
        if (visibility == View.VISIBLE && !isTablet) {
            visibility = View.GONE;
        }

        // rootView may not exist yet when a layout callback fires early, so the visibility change
        // is skipped rather than throwing.
        if(rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    public final void setFormulaBarFocusability(int focusability) {
        View formulaBar = findViewById(R.id.calc_formula_bar);
        if (formulaBar != null && formulaBar instanceof ViewGroup) {
            ((ViewGroup)formulaBar).setDescendantFocusability(focusability);
        }
    }

    public final void updateEditPermission(boolean finalFocus) {
        DocumentContext documentContext = DocumentContext.get(getBook());
        // Editing is allowed only when both DRM flags are true; a missing key counts as granted
        // because the default is true.
        boolean isEditPermission = documentContext.getBoolean(
                "drm_edit_permission", true) && documentContext.getBoolean("drm_write_permission", true);

        if (isEditPermission) {
            // On the UI thread the task runs at once; from any other thread it is posted to the
            // activity handler with a 100 ms delay instead.
            if (isUiThread()) {
                EditPermissionTask epmTask = new EditPermissionTask(CalcEditorActivity.this, finalFocus);
                epmTask.run();
            } else {
                EditPermissionTask epmTask = new EditPermissionTask(CalcEditorActivity.this, finalFocus);
                getHandler().postDelayed(epmTask, 100);
            }
        }
    }

    @Override
    public int getSPopupUIType() {
        return -1;
    }

    @Override
    public void updateSPopup() {
    };

    @Override
    public String getSideSyncDocPath() {
        String path = null;
        Document doc = getDocument();
        if (doc != null) {
            DocumentContext documentContext = DocumentContext.get(doc);
            boolean isDRMProtected = documentContext.isDrmProtected();
            boolean isEncrypted = documentContext.isEncrypted();

            // A protected or encrypted document is not handed out by its own path; an exported
            // copy is produced and its path returned instead, which may differ on each call.
            if (isDRMProtected || isEncrypted) {
                SideSyncExportAction action = new SideSyncExportAction(this, 0, 0);
                path = action.exportSideSyncCopy(documentContext);
            } else {
                path = documentContext.getFilePath();
            }
        }
        return path;
    }

    @Override
    public Bitmap getThumbnail(int width, int height) {
        DocumentContext documentContext = DocumentContext.get(getBook());
        boolean isDRMProtected = documentContext.isDrmProtected();
        boolean isEncrypted = documentContext.isEncrypted();

        // No thumbnail is produced for DRM-protected or encrypted books, so callers must accept
        // null here.
        if (isDRMProtected || isEncrypted) {
            return null;
        }

        Bitmap bitmap = super.getThumbnail(width, height);
        return bitmap;
    }

    public final void setTabContainerFocusability(int focusability) {
        ViewGroup tabContainer = (EditorTabContainer) findViewById(R.id.calc_tab_container);
        if (tabContainer != null && tabContainer instanceof ViewGroup) {
            tabContainer.setDescendantFocusability(focusability);
        }
    }

    HorizontalScrollView keyboardScrollView;

    @Override
    public void hanldeSoftKeyboard(boolean isShow) {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (!isShow && imm.isActive()) {
            imm.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
        }
    }

    @Override
    protected final void bindViews() {
        surfaceView = (SurfaceBookView)findViewById(R.id.calc_main_view);
        bookView = surfaceView.getBookView();

        // Called on every global layout pass; only acts while input is enabled.
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (inputEnabled) {
                    int top = surfaceView.getTop();
                    int h = surfaceView.getBottom() - top;
                    int minimumHeight = findViewById(R.id.calc_keybord_button_group).getHeight();

                    // When the main view is shorter than the keyboard button row, the soft
                    // keyboard is taken to be covering the screen, so the formula bar is hidden
                    // and formulaEntry records that it was hidden for this reason.
                    if (h < minimumHeight) {
                        setFormulaBarVisible(false);
                        formulaEntry = true;
                    } else {
                        // The bar is restored only if it was hidden by the branch above, and then
                        // only to the state editMode allows.
                        if (formulaEntry) {
                            setFormulaBarVisible(editMode);
                            formulaEntry = false;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        return super.onCreateDialog(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        DebugFlags.log("CalcEditorActivity.onCreate() start.. - " + (System.currentTimeMillis() - startTime));

        // A new file (extra "newfile" true) passes false as the last argument; any other launch
        // passes true.
        setUpActivity(bundle, androidx.appcompat.R.attr.actionMenuTextAppearance, !getIntent().getBooleanExtra("newfile", false));

        View formulaBar = findViewById(R.id.calc_formula_bar);
        // The formula bar starts hidden; layout-change callbacks and setFormulaBarVisible decide
        // later whether it is shown.
        formulaBar.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The last entry of this string array is parsed as an int and becomes the shared
        // no-selection value; a non-numeric last entry throws NumberFormatException and aborts
        // onCreate, and an empty array throws ArrayIndexOutOfBoundsException.
        String[] errorValueArray = getResources().getStringArray(androidx.activity.R.id.accessibility_custom_action_14);
        NO_SELECTION = Integer.parseInt(errorValueArray[errorValueArray.length - 1]);
        // Must run after NO_SELECTION is parsed, so the popup host receives the resource value
        // rather than the field's initial -1.
        EditorPopupHost.setNoSelectionValue(NO_SELECTION);

        clipboardHolder = new ToolbarManager(this);

        setPendingFlag(CalcPreferences.getCommentViewMode(this).equals("2"));

        DebugFlags.log("CalcEditorActivity.onCreate() end.. - " + (System.currentTimeMillis() - startTime));

        editMode = false;

        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in the decor view's height, such as the soft keyboard opening or
                // closing, re-evaluates formula bar visibility; width-only changes are ignored.
                if (bottom - top != oldBottom - oldTop) {
                    setFormulaBarVisible(editMode);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // The worker thread is started here and never quit in this class, so bgHandler is null
        // until onPostCreate has run.
        HandlerThread thread = new HandlerThread("bgWorker");
        thread.start();
        bgHandler = new Handler(thread.getLooper());
        DebugFlags.log("CalcEditorActivity.onPoseCreate() end.. - " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public boolean onPrepareOptionsMenu(final OptionsMenu menu) {
        DocumentContext documentContext = DocumentContext.get(getBook());
        if (documentContext != null) {
            // Properties and send are disabled for encrypted or read-only documents; send also
            // needs the DRM send permission, which defaults to granted.
            menu.setItemEnabled(R.id.calc_menu_prop, !documentContext.isEncrypted() && !documentContext.isReadOnly());
            menu.setItemEnabled(R.id.calc_menu_send,
                    !documentContext.isEncrypted() && !documentContext.isReadOnly()
                            && documentContext.getBoolean("drm_send_permission", true));
            if (dropboxEnabled) {
                final boolean canSend = !documentContext.isEncrypted() && !documentContext.isReadOnly()
                        && documentContext.getBoolean("drm_send_permission", true);
                // The dropbox item is updated in a later message on the activity handler rather
                // than inline, with the value captured before posting.
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        menu.setItemEnabled(R.id.send_dropbox, canSend);
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        Display display =getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        LinearLayout buttonGroup = (LinearLayout)findViewById(R.id.calc_keybord_button_group);
        // The button row is treated as 60 px wider than measured (30 on each side); scrolling is
        // possible only when that exceeds the screen width. For example, a 700 px row on a 720 px
        // screen gives 760 and a scroll end of 40.
        int virtual_screenWidth = buttonGroup.getWidth() + 30 + 30;
        boolean isScrollEnabled = virtual_screenWidth > screenWidth;
        int nScrollEndPos = virtual_screenWidth - screenWidth;
        if (isScrollEnabled && keyboardScrollView.getScrollX() > 0) {
            keyboardScrollView.getScrollX();
        }
        if (isScrollEnabled && keyboardScrollView.getScrollX() < nScrollEndPos) {
            keyboardScrollView.getScrollX();
        }

        // Returning false leaves the touch unconsumed so the view still handles it normally.
        return false;
    }

    @Override
    protected final void onTouchedDown(View v) {
        try {
            // Editing flags are cleared when the touch is outside the sheet view, or on the sheet
            // view while neither cell nor formula editing is active; any exception here, including
            // a null editState, is swallowed.
            if (!(v instanceof EditorSheetView) || !editState.isCellEditing() && !editState.isFormulaEditing()) {
                formulaEditing = false;
                inputEnabled = false;
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onUserLeaveHint() {
        // Once set, userLeaving stays true; nothing in this class resets it.
        if (!userLeaving) {
            userLeaving = true;
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Editor state is refreshed on every focus gain, and an in-progress free-draw session
            // is restored because it may have been interrupted while focus was lost.
            refreshEditorState();
            FreeDrawAction action = (FreeDrawAction) getAction(R.id.calc_act_free_draw);
            if (action != null && action.isDrawing()) {
                FreeDrawHelper.restoreFreeDraw(this, R.id.calc_act_free_draw);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected final void initLayoutViews() {
        super.initLayoutViews();


        // Before Honeycomb the action bar items are refreshed by hand after the base layout is
        // built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mActionbarManager.refresh();
        }
    }

    @Override
    protected final void addActionbarItems() {
        Resources resources = getResources();
        mActionbarManager.addItem(R.id.calc_menu_save,
                resources.getString(R.string.save),
                resources.getDrawable(R.drawable.ic_menu_save_as), true);
        // Online files get two save entries that share the calc_menu_save id, followed by a
        // save-to-local entry under the save-as id.
        if (getIntent().getBooleanExtra("isOnlineFile", false)) {
            mActionbarManager.addItem(R.id.calc_menu_save,
                    resources.getString(R.string.save_to_seltatec_online),
                    null, true);
            mActionbarManager.addItem(R.id.calc_menu_save_as,
                    resources.getString(R.string.save_to_local_folder), null,
                    true);
        } else {
            mActionbarManager.addItem(R.id.calc_menu_save_as,
                    resources.getString(R.string.save_as),
                    resources.getDrawable(R.drawable.ic_menu_save_as), true);
        }
        if (DisplayUtils2.isFileCreationSupported(getApplicationContext())) {
            mActionbarManager.addItem(R.id.calc_menu_file_creation,
                    resources.getString(R.string.file_creation),
                    resources.getDrawable(R.drawable.ic_menu_file_creation),
                    true);
        }
        mActionbarManager.addItem(R.id.calc_menu_send,
                resources.getString(androidx.appcompat.R.drawable.tooltip_frame_light),
                resources.getDrawable(R.drawable.ic_menu_send), true);
        if (dropboxEnabled) {
            mActionbarManager.addItem(R.id.send_dropbox,
                    resources.getString(R.string.send_dropbox), null, true);
        }
        mActionbarManager.addItem(R.id.calc_menu_prop,
                resources.getString(androidx.core.R.drawable.notify_panel_notification_icon_bg),
                resources.getDrawable(R.drawable.ic_menu_properties), true);
        mActionbarManager.addItem(R.id.calc_menu_find,
                resources.getString(R.string.find_replace),
                resources.getDrawable(R.drawable.ic_menu_find_replace), true);
        mActionbarManager.addItem(R.id.calc_menu_goto,
                resources.getString(R.string.calc_goto),
                resources.getDrawable(R.drawable.ic_menu_move), true);
        mActionbarManager.addItem(R.id.calc_menu_zoom,
                resources.getString(R.string.zoom),
                resources.getDrawable(R.drawable.ic_menu_zoom), true);
        mActionbarManager.addItem(R.id.calc_menu_sheet_hide_unhide,
                resources.getString(R.string.calc_sheethide),
                resources.getDrawable(R.drawable.calc_menu_hide_sheet_tab),
                true);
        mActionbarManager.addItem(R.id.calc_menu_sheet_hide_unhide,
                resources.getString(R.string.calc_sheethide),
                resources.getDrawable(R.drawable.calc_menu_hide_sheet_tab),
                true);
        mActionbarManager.addItem(R.id.calc_menu_freeze_panes,
                resources.getString(R.string.calc_freeze_panes),
                resources.getDrawable(R.drawable.calc_menu_freeze_pane), true);
        // The comment toggle label mirrors the preference: mode "2" shows the hide label, any
        // other value shows the show label, matching the pending flag set in onCreate.
        if (CalcPreferences.getCommentViewMode(this).equals("2")) {
            mActionbarManager.addItem(R.id.calc_act_show_hide_all_comments,
                    resources.getString(R.string.calc_hide_all_comments),
                    resources.getDrawable(R.drawable.calc_menu_all_comments),
                    true);
        } else {
            mActionbarManager.addItem(R.id.calc_act_show_hide_all_comments,
                    resources.getString(R.string.calc_show_all_comments),
                    resources.getDrawable(R.drawable.calc_menu_all_comments),
                    true);
        }
        mActionbarManager.addItem(R.id.calc_menu_arabic,
                resources.getString(R.string.calc_arabic),
                resources.getDrawable(R.drawable.calc_menu_screen_switching_s),
                true);
        if (printEnabled) {
            mActionbarManager.addItem(R.id.calc_menu_print,
                    resources.getString(R.string.print),
                    resources.getDrawable(R.drawable.ic_menu_print), true);
        }
        // From API 19 a second print entry with its own id is added, independent of printEnabled,
        // so both can appear together.
        if (Build.VERSION.SDK_INT >= 19) {
            mActionbarManager.addItem(R.id.calc_menu_kitkat_calc_print,
                    resources.getString(R.string.print),
                    resources.getDrawable(R.drawable.ic_menu_print), true);
        }
        mActionbarManager.addItem(R.id.calc_menu_preferences,
                resources.getString(R.string.preferences),
                resources.getDrawable(R.drawable.ic_menu_preferences), true);
        mActionbarManager.addItem(R.id.calc_act_help,
                resources.getString(androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp), null, true);
        mActionbarManager.addItem(R.id.calc_menu_about,
                resources.getString(R.string.about),
                resources.getDrawable(R.drawable.ic_menu_about), true);
    }

    @Override
    protected final FindController createSearchController() {
        return new SheetEditorController(this);
    }

    @Override
    protected final CalcLayoutProvider createEmptyState() {
        return new EditorEventListener();
    }
}
