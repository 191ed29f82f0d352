package com.fendavio.office.dislikeshow;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.fendavio.office.dislikeshow.action.DirectDrawAction;
import com.fendavio.office.dislikeshow.action.ReplaceAction;
import com.fendavio.office.dislikeshow.comment.CommentManager;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.findreplace.FindChangeListener;
import com.fendavio.office.dislikeshow.findreplace.FindReplaceOptions;
import com.fendavio.office.dislikeshow.findreplace.MatchSelector;
import com.fendavio.office.dislikeshow.findreplace.SlideSearchHelper;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.view.ScribbleSlideView;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.estrong.office.document.editor.global.R;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.DrawingUtils;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.StateUpdater;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.preference.AutosavePreferences;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.common.widget.actionbar.ActionBarImpl;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Locale;

public class ShowEditorActivity extends ShowActivity implements
        View.OnKeyListener, ActivityCallback, ActionbarListener,
        DocumentChangeListener {

    private CommentManager commentManager;
    private Animation animation;
    private Animation fadeOutAnimation;
    private EditorSpopup spopupView;
    public LinkedList actionQueue = null;
    private SPopupManager popupMenu = null;
    public int[] itemIds = new int[27];

    /**
     * Rebuilds the spopup and the action bar icons. The caches are cleared before setItems so the
     * new item list does not reuse stale titles, icons, states or views.
     */
    @Override
    protected void reloadActionbarIcon() {
        EditorSpopup spopupManager = getSpopupViewManager();
        String[] spopupItems = (String[]) getSuggestions()
                .toArray(new String[getSuggestions().size()]);
        spopupManager.dismiss();
        spopupManager.itemCache = null;
        spopupManager.titleCache = null;
        spopupManager.iconCache = null;
        spopupManager.stateCache = null;
        spopupManager.viewCache = null;
        spopupManager.setItems(spopupItems);

        Drawable undoDrawable = getResources().getDrawable(
                R.drawable.sp_btn_undo);
        Drawable redoDrawable = getResources().getDrawable(
                R.drawable.sp_btn_redo);
        Drawable insertDrawable = getResources().getDrawable(
                R.drawable.sp_btn_insert);
        Drawable showDrawable = getResources().getDrawable(
                R.drawable.sp_btn_spopup);
        Drawable playDrawable = getResources().getDrawable(
                R.drawable.actionbar_icon_slide_show_normal);
        Drawable moreDrawable = getResources().getDrawable(
                R.drawable.ic_options);

        mActionbarManager.setIcon(R.id.show_action_undo, undoDrawable);
        mActionbarManager.setIcon(R.id.show_action_redo, redoDrawable);
        mActionbarManager.setIcon(R.id.show_action_insert_object_spopup,
                insertDrawable);
        mActionbarManager.setIcon(R.id.show_action_properties_spopup,
                showDrawable);

        mActionbarManager.setIcon(R.id.show_action_slideshow, playDrawable);
        ActionBarImpl.setMoreIcon(this, moreDrawable);

        mActionbarManager.invalidate();

        // The home view is cast to ImageView and its parent to ViewGroup. Both must exist once the
        // action bar has been laid out.
        View v = findViewById(android.R.id.home);

        ViewGroup p = (ViewGroup) v.getParent();
        ImageView i = (ImageView) v;
        Drawable d = getResources().getDrawable(R.drawable.sp_actionbar_ic_up);
        i.setImageDrawable(d);

        // Desk mode keeps an 80x80 home area. Otherwise the area is 128x128, and the grandparent
        // is moved to x = 0 and given layout weight 3 inside its LinearLayout.
        if (DisplayUtils2.isDeskMode(this)) {
            p.setLayoutParams(new LinearLayout.LayoutParams(
                    80, 80));
        } else {
            p.setLayoutParams(new LinearLayout.LayoutParams(
                    128, 128));
            p = (ViewGroup) p.getParent();
            p.setX(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    p.getLayoutParams().width, p.getLayoutParams().height, 3.0f);
            p.setLayoutParams(params);
        }
    }

    /**
     * Only the screen-cast control consumes keys here, and only while the state manager reports
     * mode zero. Any other state returns false so normal key dispatch runs.
     */
    private boolean handleHardwareKey(int keyCode, KeyEvent event) {
        if (getScreenCastControl() != null && getStateManager().isModeZero()) {
            boolean isArrowKeys;
            // The codes are KeyEvent constants. 19 to 22 are the four D-pad arrows. 67 is DEL, 92
            // and 93 are PAGE_UP and PAGE_DOWN, and 122 and 123 are MOVE_HOME and MOVE_END. Any
            // other key is not handled here.
            switch (keyCode) {
                case 19:
                case 20:
                case 21:
                case 22:
                    isArrowKeys = true;
                    break;

                case 67:
                case 92:
                case 93:
                case 122:
                case 123:
                    isArrowKeys = false;
                    break;

                default:
                    return false;
            }
            // While text is being edited, or while the popup menu is showing, the keys stay with
            // the editor or the popup. They are not turned into slide navigation.
            if (!getStateManager().isEditing()) {
                SPopupManager spopupManager = this.getPopupMenu();
                if (spopupManager != null && !spopupManager.isShowing()) {
                    View flipView = this.findViewById(R.id.show_ui_screen);
                    // Arrow keys always go to the screen-cast control. The other listed keys go
                    // there only when the slide flipper holds focus, so DEL and Home/End still
                    // reach a focused text field.
                    if (isArrowKeys || flipView.isFocused()) {
                        // The view argument is null; the screen-cast control receives only the key
                        // code and the event.
                        this.getScreenCastControl().onKey(null, keyCode, event);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Returns true when every shape of the document passes the drawing check. */
    private boolean allShapesAccepted() {
        ShapeList shapes = showController.getShapes();
        int count = shapes.getCount();
        for (int index = 0; index < count; index++) {
            if (!DrawingUtils.accepts(shapes.get(index))) {
                return false;
            }
        }
        return true;
    }

    private void setSlideVisibility(int visibility) {
        View slideView = findViewById(R.id.show_ui_slide);
        if (slideView != null) {
            slideView.setVisibility(visibility);
        }
    }

    /**
     * The direct-draw panel is cleared before the base reset, so strokes do not survive into the
     * reset views.
     */
    @Override
    protected final void resetViews() {
        if (getStateManager().isDirectDrawing()) {
            ((ScribbleSlideView) findViewById(R.id.show_ui_directdraw_panel)).clear();
        }
        super.resetViews();
    }

    @Override
    public final SlideRenderer createGraphicsHelper() {
        return new SlideRenderer(this);
    }

    /**
     * The actionBar reference is taken before the super call and used again at the end to
     * re-enable show/hide animation.
     */
    @Override
    public final void exitSlideShow() {
        ActionBar actionBar = getActionBar();

        getSpopupViewManager().dismiss();
        getActionBar().show();

        ShowStateManager displayStateManager = (ShowStateManager) this.getStateManager();
        // The unlocked path clears all system UI flags and forces full screen. The locked path
        // keeps a translucent navigation bar and goes full screen only when there are changes.
        boolean locked = displayStateManager.isEnabled();
        if (!locked) {
            getWindow().getDecorView().setSystemUiVisibility(0);
            fullScreener.setFullScreen(true);
        } else {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            fullScreener.setFullScreen(displayStateManager.hasChanges());
        }

        // The base exit runs after the window flags are set and before refreshLayout, so the
        // layout is measured with the final system UI state.
        super.exitSlideShow();

        refreshLayout();

        // If editing was active when the slide show ended, the soft keyboard is toggled back for
        // the selectable root view. A null view skips this step.
        if (displayStateManager.isEditing()) {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            View imeView = displayStateManager.getSelectableRootView();

            if (imeView != null) {
                inputMethodManager.toggleSoftInputFromWindow(imeView.getWindowToken(),
                        0, 0);
            }
        }

        // Not part of the public ActionBar API, hence the reflective call
        Class clazz = actionBar.getClass();
        // Any reflection failure is only logged. Exiting the slide show still completes without
        // the animation setting.
        try {
            Method method =
                    clazz.getMethod("setShowHideAnimationEnabled", boolean.class);
            method.invoke(actionBar, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void hideSlideShowMenu() {
        // A failure to stop the presentation is logged and does not stop the menu from hiding or
        // the mode from resetting to 0.
        try {
            presentation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.show_slideshow_menu_button_layout).setVisibility(View.GONE);
        getStateManager().setMode(0);
    }

    /**
     * Editing is stopped and the popup at itemIds[7] is closed before navigating, so neither stays
     * attached to the old slide.
     */
    @Override
    protected final void goToSlide(int slideIndex, int offset, boolean animate, boolean force) {
        if (getStateManager().isEditing()) {
            getStateManager().stopEditing();
        }
        if (getStateManager().isModeTwo()) {
            onSlideShowClosed();
        }
        SPopupManager spopupManager = getPopupMenu();
        int itemId = itemIds[7];
        if (spopupManager.getCurrentId() == itemId) {
            spopupManager.close(itemId);
        }
        super.goToSlide(slideIndex, offset, animate, force);
        // After navigating, the direct-draw action's enabled state is updated to match the new
        // slide.
        if (getStateManager().isDirectDrawing()) {
            ((DirectDrawAction) getAction(R.id.show_action_insert_shape_with_direct_drawing))
                    .updateEnableStates();
        }
    }

    /**
     * In the locked state the current slide's cached "before" picture is released around the base
     * view change and then restored afterwards.
     */
    @Override
    public final void onCurrentViewChanged(View view, boolean flag) {
        if (getStateManager().isLocked()) {
            resetScreenSlide();
        }
        super.onCurrentViewChanged(view, flag);
        if (getStateManager().isLocked()) {
            restoreScreenSlide();
        }
        if (getStateManager().isModeTwo()) {
            onSlideShowClosed();
        }
        getStateManager().refresh();
    }

    @Override
    protected final void onActionReady(ActionExtras pendingAction) {
        TFAction saveAction = this.getAction(R.id.show_action_save);
        if (saveAction != null) {
            saveAction.action(pendingAction);
        }
    }

    @Override
    public final void hideSlideControls() {
        hideNoteContents();
        findViewById(R.id.show_slides_handler_button).setVisibility(View.GONE);
        setButtonEnabled(findViewById(R.id.show_insert_slide_button), false);
        setButtonEnabled(findViewById(R.id.show_layout_slide_button), false);
    }

    @Override
    public final void onSlideShowClosed() {
        TFAction action = this.getAction(R.id.show_action_picture_crop);
        action.action(new ActionExtras());
    }

    /**
     * Created lazily on first call and reused afterwards. The same pattern applies to the comment,
     * popup and spopup managers below.
     */
    @Override
    public final ShowUndoManager2 getUndoManager2() {
        if (undoManager == null) {
            undoManager = new ShowUndoManager2(this);
        }
        return undoManager;
    }

    @Override
    public final CommentManager getCommentPopup() {
        if (commentManager == null) {
            commentManager = new CommentManager(this);
        }
        return commentManager;
    }

    public final SPopupManager getPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new SPopupManager(this);
        }
        return popupMenu;
    }

    public final EditorSpopup getSpopupViewManager() {
        if (spopupView == null) {
            spopupView = new EditorSpopup(this);
        }
        return spopupView;
    }

    /**
     * Nothing changes in preview mode. Locked mode shows the editing actions and hides the
     * flow/edit switch. Unlocked mode does the reverse.
     */
    protected final void updateMenuItems() {
        ActionMenuState titleBarManager = this.getTitleBarManager();
        if ((!this.isPreviewMode())) {
            titleBarManager
                    .setEnabled(R.id.show_action_switch_flow_or_edit_mode, true);
            titleBarManager.setEnabled(R.id.show_action_slideshow, true);
            titleBarManager.setEnabled(R.id.show_action_zoom, true);
            titleBarManager.setEnabled(R.id.show_action_help, true);
            if (this.getStateManager().isLocked()) {
                titleBarManager.setVisibility(
                        R.id.show_action_switch_flow_or_edit_mode, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_undo, View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_redo, View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_insert_object_spopup,
                        View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_properties_spopup,
                        View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_save, View.VISIBLE);
                // Small screens in portrait replace the slideshow button with the slideshow
                // options menu. Landscape shows the button and hides the menu.
                if (ShowUtils.isSmallScreen(this)) {
                    titleBarManager.setEnabled(R.id.show_action_slideshow_options_menu,
                            true);
                    if (this.isPortrait()) {
                        titleBarManager.setVisibility(R.id.show_action_slideshow, View.GONE);
                        titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu,
                                View.VISIBLE);
                    } else {
                        titleBarManager.setVisibility(R.id.show_action_slideshow,
                                View.VISIBLE);
                        titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu,
                                View.GONE);
                    }
                }
            } else {
                titleBarManager.setVisibility(
                        R.id.show_action_switch_flow_or_edit_mode, View.VISIBLE);
                titleBarManager.setVisibility(R.id.show_action_undo, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_redo, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_insert_object_spopup, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_properties_spopup, View.GONE);
                titleBarManager.setVisibility(R.id.show_action_save, View.GONE);
            }
        }
    }

    final void refreshActionbarManager() {
        getActionbarManager().refresh();
    }

    final void resetScreenSlide() {
        ViewGroup flipView = (ViewGroup) findViewById(R.id.show_ui_screen);
        if (flipView != null) {
            // Only the first child of the flipper is treated as the current slide. Children that
            // are not a SlideView are ignored.
            View currView = flipView.getChildAt(0);
            if (currView instanceof SlideView) {
                SlideView sld2Da = (SlideView) currView;
                sld2Da.releaseBeforeSlidesPicture();
            }
        }
    }

    @Override
    public final int getSendActionId() {
        return R.id.show_action_save_as;
    }

    @Override
    public final int getSaveActionId() {
        return R.id.show_action_save;
    }

    @Override
    public final int getExportActionId() {
        return R.id.show_action_send;
    }

    @Override
    public final void onShowMenu() {
        super.onShowMenu();
        this.getStateManager().onActiveChanged(true);
    }

    /**
     * Returns true only when the note field was visible and focused and has now been closed, with
     * its keyboard, top pattern and close handle hidden.
     */
    @Override
    public final boolean supportsDualView() {
        boolean closed = false;
        EditText noteContents = (EditText) this.findViewById(R.id.show_ui_note_contents);

        if ((noteContents != null) && (noteContents.getVisibility() == View.VISIBLE) && (noteContents.isFocused())) {

            InputMethodManager imm =
                    (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(noteContents.getWindowToken(), 0);
            View closeHandler = this.findViewById(R.id.show_ui_note_close);
            ImageView detailExpandBtn1 =
                    (ImageView) this.findViewById(R.id.show_ui_top_pattern);
            noteContents.setVisibility(View.GONE);
            detailExpandBtn1.setVisibility(View.GONE);
            closeHandler.setVisibility(View.GONE);
            noteContents.clearFocus();
            closed = true;
        }

        return closed;
    }

    /**
     * The editorState lock is cleared after each of the three notepad transitions.
     */
    @Override
    public final void showNotepadPage() {
        getAnimationController().getNotepad().selectPen(0);
        editorState.locked = false;
    }

    @Override
    public final void resetNotepad() {
        NotepadController notepadController = getAnimationController().getNotepad();
        notepadController.clearShapes();
        notepadController.refreshMode();
        editorState.locked = false;
    }

    @Override
    public final void showNotepad() {
        getSlideShowControls().setVisibility(View.VISIBLE);
        NotepadController np = getAnimationController().getNotepad();
        np.setToolbarVisibility(View.GONE);
        // Pen 4 is selected with the toolbar hidden. showNotepadPage selects pen 0 instead.
        np.selectPen(4);
        scheduleAutoHide();
        editorState.locked = false;
    }

    @Override
    protected final FindReplaceOptions createFindReplaceOptions() {
        return new MatchSelector();
    }

    @Override
    protected final void onSearchStart() {
        ReplaceAction replaceAction =
                (ReplaceAction) this.getAction(R.id.show_action_findreplace);

        replaceAction.action(new ActionExtras());
        searchProgressDialog.hide();
    }

    @Override
    protected final void loadSlideExtras() {
        super.loadSlideExtras();
        // The find listener is registered only when a find/replace manager exists. That manager
        // must be a SlideSearchHelper for the cast to succeed.
        if (findReplaceManager != null) {
            this.showController.getEventDispatcher().addListener(
                    new FindChangeListener((SlideSearchHelper) findReplaceManager));
        }
    }

    public final void speak(String title) {
        getActionbarManager().setTitle(title);
    }

    @Override
    public final int getSesameSaveActionId() {
        return R.id.show_action_sesame_save;
    }

    @Override
    public final SaveAsRadioItem[] getSaveAsItems() {

        SaveAsRadioItem[] items;

        // A null file name, or one not ending in ".pptm" (case-insensitive under Locale.US),
        // offers only the first two formats. For example, "Deck.PPTM" gets all three.
        String filePath = showController.getFileName();
        boolean doesSupportsMacros = null != filePath && filePath.toLowerCase(Locale.US).endsWith(".pptm");
        if (doesSupportsMacros) {
            items =
                    new SaveAsRadioItem[] {
                            new SaveAsRadioItem(301,
                                    R.string.show_filetype_ppt, ".ppt"),
                            new SaveAsRadioItem(304,
                                    R.string.show_filetype_pptx, ".pptx"),
                            new SaveAsRadioItem(310,
                                    R.string.show_filetype_pptm, ".pptm") };
        } else {
            items =
                    new SaveAsRadioItem[] {
                            new SaveAsRadioItem(301,
                                    R.string.show_filetype_ppt, ".ppt"),
                            new SaveAsRadioItem(304,
                                    R.string.show_filetype_pptx, ".pptx") };
        }
        return items;
    }

    @Override
    public final int getIdleTimeout() {
        // Converts the autosave interval in minutes to milliseconds. For example, 5 minutes gives
        // 60 * 1000 * 5 = 300000 ms.
        return 60 * 1000 * AutosavePreferences.toMinutes(ShowPreferences
                .getAutosaveInterval(this));
    }

    @Override
    public final boolean isAutoSaveEnabled() {
        // The preference value "autosave_none" turns autosave off. Any other value, including
        // null, leaves it on.
        return !"autosave_none"
                .equals(ShowPreferences.getAutosaveInterval(this));
    }

    public final void updateSpopupItems() {
        this.getSpopupViewManager().setItems(
                (String[]) this.getSuggestions().toArray(new String[this.getSuggestions().size()]));
    }

    public final void hideNoteContents() {
        View noteContents = this.findViewById(R.id.show_ui_note_contents);
        if ((noteContents != null) && (noteContents.getVisibility() == View.VISIBLE)) {
            // Closes the note field through supportsDualView first, which hides the keyboard when
            // the field has focus, then hides the three views.
            this.supportsDualView();
            View closeHandler = this.findViewById(R.id.show_ui_note_close);
            ImageView topPattern = (ImageView) this.findViewById(R.id.show_ui_top_pattern);
            noteContents.setVisibility(View.GONE);
            topPattern.setVisibility(View.GONE);
            closeHandler.setVisibility(View.GONE);
        }
    }

    public final void showProgressDialog() {
        // Shown only when no dialog exists yet. A later call while one is already held does
        // nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog
                    .setMessage(getString(com.google.android.material.R.drawable.abc_textfield_activated_mtrl_alpha));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Always reports the document as modified.
     */
    @Override
    public final boolean isModified() {
        return true;
    }

    @Override
    protected StateUpdater createStateUpdater() {
        return getStateManager();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key-up in mode one with back pressed, an open popup menu is dismissed and the event
        // is consumed. Otherwise normal dispatch runs.
        if ((event.getAction() == KeyEvent.ACTION_UP)
                && (this.editorState.isModeOne())) {
            if (this.mBackpressed) {
                SPopupManager spopupManager = this.getPopupMenu();
                if (spopupManager.isShowing()) {
                    spopupManager.dismiss();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onSlideIndexChanged(int slideIndex) {
        DirectDrawAction action =
                (DirectDrawAction) (this
                        .getAction(R.id.show_action_insert_shape_with_direct_drawing));
        action.updateEnableStates();
    }

    /**
     * Thumbnails are released and an open slide show mode is closed before the activity finishes.
     */
    @Override
    public void finish() {
        if (thumbnailBar != null) {
            thumbnailBar.release();
        }
        if (getStateManager().isModeTwo()) {
            onSlideShowClosed();
        }
        super.finish();
    }
}
