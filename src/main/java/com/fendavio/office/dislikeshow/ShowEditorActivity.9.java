package com.fendavio.office.dislikeshow;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import com.fendavio.office.dislikeshow.animation.AnimationModule;
import com.fendavio.office.dislikeshow.notepad.NotepadToolbarController;
import com.fendavio.office.dislikeshow.view.ScribbleGraphicsFactory;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.freedraw.FreeDrawHelper;
import com.tf.thinkdroid.common.util.DisplayUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

/**
 * Editor screen for slides. It keeps the note editor's state across configuration changes, closes
 * the slide show when the screen stops or a menu opens, and picks the layout for the flow or slide
 * view.
 */
public class ShowEditorActivity extends ShowActivity implements View.OnKeyListener,
        ActivityCallback, ActionbarListener,
        DocumentChangeListener {
    private Animation animation0;
    private Animation animation1;
    private Animation animation2;
    private Animation animation3;

    private SPopupManager popupMenu = null;

    public int[] itemIds = new int[27];

    @Override
    public com.tf.thinkdroid.common.spopup.v2.SPopupManager getSPopupManagerV2() {
        return getPopupMenu();
    }

    @Override
    public int getSPopupUIType() {
        return -1;
    }

    /**
     * Returns the first shape of the drawing source, or null when the source holds no shapes.
     */
    @Override
    public IShape getSelectedShape() {
        final ShapeList drawingSource = getDrawingSource();
        return drawingSource.getShapeCount() > 0 ? drawingSource.getShape(0) : null;
    }

    /**
     * Created once, on the first call. Whether preview mode is on is checked only then, so later
     * changes to preview mode never swap the manager.
     */
    @Override
    public final SlideViewManager getViewManager() {
        if (this.slideViewManager == null) {
            boolean previewMode = this.isPreviewMode();

            if (previewMode)
                slideViewManager = new SlideViewManager(this);
            else
                slideViewManager = new ScribbleGraphicsFactory(this);
        }

        return slideViewManager;
    }

    /**
     * The note editor's visibility, focus and caret are captured before super rebuilds the layout,
     * and restored on the new views afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final EditText editText = (EditText) this
                .findViewById(R.id.show_ui_note_contents);

        final boolean isEditNote;

        if (editText != null && editText.getVisibility() == View.VISIBLE)
            isEditNote = true;
        else
            isEditNote = false;

        final boolean haveFocus;

        if (isEditNote)
            haveFocus = editText.isFocused();
        else
            haveFocus = false;

        // -1 is only a placeholder. It is passed to setSelection only when haveFocus is true, and
        // then it holds the real selection start.
        final int selStart;

        if (haveFocus)
            selStart = editText.getSelectionStart();
        else
            selStart = -1;

        if (haveFocus)
            this.supportsDualView();

        displayStateManager.locked = false;
        displayStateManager.hidden = false;
        final boolean isModeTwo = getStateManager().isModeTwo();

        // Non-null exactly when isModeTwo is true. Both later uses, the direct call and the
        // delayed Runnable, check the same flag.
        final Action cropAction;

        if (isModeTwo)
            cropAction = this
                    .getAction(R.id.show_action_picture_crop);
        else
            cropAction = null;

        if (isModeTwo)
            cropAction.action(new ActionExtras());

        // The handler button is shown before the layout is rebuilt. Below, once super has run, it
        // is hidden again in mode one.
        if (this.getStateManager().isModeOne()) {
            final View button = this.findViewById(R.id.show_slides_handler_button);
            button.setVisibility(View.VISIBLE);
        }

        super.onConfigurationChanged(newConfig);

        final EditText editText2 = (EditText) this
                .findViewById(R.id.show_ui_note_contents);
        final ImageView view = (ImageView) this
                .findViewById(R.id.show_ui_top_pattern);

        // The note editor is restored only if it was open before the change, the new layout
        // contains it, and no drawer is in use.
        if (editText2 != null && isEditNote && !hasDrawer) {
            editText2.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

            getStateManager().onActiveChanged(true);

            final View button = this.findViewById(R.id.show_ui_note_close);
            button.setVisibility(View.VISIBLE);

            if (haveFocus) {
                editText2.requestFocus();
                // selStart is an index into the old text. The text is expected to be unchanged, so
                // the index still fits.
                editText2.setSelection(selStart);
            }
        }

        final ContextMenuController flashBar = this.thumbnailBar;

        if (flashBar != null)
            flashBar.hideMenu();

        // The crop action's state is switched one second later, after the new layout has had time
        // to settle.
        if (isModeTwo)
            getHandler().postDelayed(new Runnable() {

                public void run() {
                    cropAction.changeState();
                }
            }, 1000L);

        if (this.getStateManager().isModeOne()) {
            FreeDrawHelper
                    .stopDrawing(this, R.id.show_action_insert_shape_with_direct_drawing);

            View button = this.findViewById(R.id.show_slides_handler_button);
            button.setVisibility(View.GONE);
        }

        if (!isLargeScreen) {
            View fParent = finderView;
            if (fParent != null && fParent.getVisibility() == View.VISIBLE) {
                int sMargin = (int) this.getResources()
                        .getDimension(com.google.android.material.R.interpolator.mtrl_fast_out_slow_in);

                // In portrait with the replace row shown, the top margin covers two rows plus two
                // divider heights and four vertical margins. For example, base 40, divider 1 and
                // margin 4 give 40*2 + 2 + 16 = 98.
                if (isPortrait && finderView.isReplaceShown())
                    sMargin = sMargin * 2 + (int) (2 * this.getResources().getDimension(R.dimen.fs_findview_divider_height)
                            + 4 * this.getResources().getDimension(R.dimen.fs_findview_vertical_margin));

                setUiMargins(0, sMargin, 0, 0);
            }

            // With the popup expanded, only the portrait tab for itemIds[0] keeps room for the tab
            // action bar at the bottom. Every other case clears the margins.
            if (getPopupMenu().isExpanded()) {
                if (isPortrait && getPopupMenu().getSelectedMenuId() == itemIds[0]) {
                    setUiMargins(0, 0, 0, SpopupResources.getTabActionHeight(this));
                } else {
                    setUiMargins(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (popupMenu == null) {
            popupMenu = getPopupMenu();
        }

        animation0 = AnimationUtils.loadAnimation(this, androidx.appcompat.R.bool.abc_config_actionMenuItemAllCaps);
        animation1 = AnimationUtils.loadAnimation(this, com.google.android.material.R.bool.abc_action_bar_embed_tabs);
        animation2 = AnimationUtils.loadAnimation(this, com.google.android.material.R.bool.mtrl_btn_textappearance_all_caps);
        animation3 = AnimationUtils.loadAnimation(this, androidx.appcompat.R.bool.abc_allow_stacked_button_bar);

        // One listener instance serves all four animations, so it cannot tell them apart by
        // registration.
        DrawerAnimationListener animListener = new DrawerAnimationListener(this, this);
        animation1.setAnimationListener(animListener);
        animation0.setAnimationListener(animListener);
        animation2.setAnimationListener(animListener);
        animation3.setAnimationListener(animListener);
    }

    /**
     * The popup is dismissed on any key. Returning false lets the key event continue to other
     * handlers.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        getSpopupViewManager().dismiss();
        return false;
    }

    /**
     * Hardware keys are handled by this screen first. The activity default runs only when they go
     * unhandled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = handleHardwareKey(keyCode, event);

        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    /**
     * A running slide show is closed before the options menu opens. The popup is hidden unless it
     * is locked or already hidden.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (this.getStateManager().isModeTwo()) this.onSlideShowClosed();

        SPopupManager popupManager = getPopupMenu();

        if (!popupManager.isLocked()) {
            if (!popupManager.isHidden()) {
                popupManager.hide();
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final Intent intent = this.getIntent();
        final ShowEditorPresenter stateMgr = (ShowEditorPresenter) this
                .getStateManager();
        // Slide buttons stay disabled until onSlideChanged updates them on the next line.
        stateMgr.setSlideButtonsEnabled(false, false);
        final boolean newfile = intent.getBooleanExtra("newfile", false);

        if (!newfile) {
            intent.getBooleanExtra("templatefile", false);
        }

        stateMgr.onSlideChanged(false, true);

        DisplayUtils.init(this);

        // Preview mode adds an attach item and puts it first in the action bar. update() applies
        // the add, the visibility and the order together.
        if (this.isPreviewMode()) {
            final ActionBarManager actionBarMgr = this.getActionbarManager();
            if (actionBarMgr != null) {
                final Resources res = this.getResources();
                actionBarMgr.addItem(Integer
                                .valueOf(R.id.common_action_preview_attach),
                        res.getString(androidx.appcompat.R.drawable.btn_radio_off_mtrl),
                        res.getDrawable(R.drawable.btn_attach), true);
                actionBarMgr.setItemVisible(
                        R.id.common_action_preview_attach,
                        true);
                actionBarMgr.setItemOrder(R.id.common_action_preview_attach,
                        0);
                actionBarMgr.update();
            }
        }
    }

    @Override
    protected void onStop() {
        // With the internal clipboard type, any system clip that is not plain text is replaced by
        // an empty plain-text clip when the screen stops.
        final ShowUtils.TYPE_CLIPBOARD clipboardType = ShowUtils.clipboardType;
        if (clipboardType == ShowUtils.TYPE_CLIPBOARD.INTERNAL) {
            // Drop clipboard content that is not plain text.
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = clip.getPrimaryClip();
            if (clipData != null) {
                ClipDescription clipDesc = clipData.getDescription();
                if (clipDesc != null) {
                    if (!clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        clip.setPrimaryClip(ClipData.newPlainText(null, null));
                    }
                }
            }
        }

        // The slide show is closed before super.onStop so that it never keeps running while the
        // screen is stopped.
        if (this.getStateManager().isModeTwo()) this.onSlideShowClosed();

        super.onStop();
    }

    @Override
    protected final int getSlideLayoutAttr() {
        return com.google.android.material.R.attr.chipIconTint;
    }

    @Override
    public final AnimationModule createNotepad() {
        return new NotepadToolbarController(this);
    }

    @Override
    protected final ShowBaseMode createStateManager() {
        return new ShowEditorPresenter(this);
    }

    @Override
    public final void refreshLayout() {
        super.refreshLayout();

        View targetLayout = this.findViewById(R.id.show_ui_flow_scroller);
        final View screenScroller = this.findViewById(R.id.show_ui_screen_scroller);
        final View button = this.findViewById(R.id.show_slides_handler_button);

        // Portrait chooses between the flow view and the slide view. Landscape always shows the
        // slide view.
        if (isPortrait) {
            if (flowController.flowMode) {
                // VIEW <Flow>
                setFlowVisibility(View.VISIBLE);
                setSlideVisibility(View.GONE);

                // The early returns below happen after visibility has already changed, but before
                // the container view is set and the slide show is activated.
                if (targetLayout == null) return;

                if (this.getStateManager().isEditing()) {
                    this.getStateManager().exitTextEditing();
                }

                // VIEW <Slide>
            } else {
                if (button == null) return;

                button.setVisibility(View.VISIBLE);
                setFlowVisibility(View.GONE);
                setSlideVisibility(View.VISIBLE);
                // In the slide view, the screen scroller becomes the container instead of the flow
                // scroller.
                targetLayout = screenScroller;
            }
        } else {
            if (this.isPageNumberEnabled) {
                if (button == null) return;

                button.setVisibility(View.VISIBLE);

            }
            setFlowVisibility(View.GONE);
            setSlideVisibility(View.VISIBLE);

            if (screenScroller == null) return;
            targetLayout = screenScroller;
        }

        this.setSlideShowActive(true);
        this.setContainerView(targetLayout);
        this.onExitSlideShow();

        // Finish action mode.
        if (flowController.flowMode || flowController.overviewMode) {
            // The track overlay's target is cleared before the action mode is finished, so that no
            // selection stays attached to the slide view. Setting actionMode to null stops the
            // finish from running twice.
            if (actionMode != null) {
                SlideView slideView = this.getCurrentSlideView();

                if (slideView != null) {
                    TrackOverlay overlay = slideView.getTrackOverlay(0);
                    if (overlay != null) {
                        overlay.setTarget(null);
                    }
                }

                actionMode.finish();
                actionMode = null;
            }
        }

        // When input is enabled, the screen goes full screen and a focus accessibility event is
        // sent from the extra view, if it exists.
        if (this.getStateManager().isInputEnabled()) {
            this.fullScreener.setFullScreen(true);
            this.runSynchronously(new Runnable() {
                @Override
                public void run() {
                    ExtraViewManager managerV2 = getExtraViewManager();
                    if (managerV2 != null) {
                        View view = managerV2.androidView;
                        if (view != null) {
                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                }
            });
        }
    }
}
