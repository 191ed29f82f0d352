package com.fendavio.office.dislikeshow;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.common.view.ZoomScrollView;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.view.LayoutSlideLongClickListener;
import com.fendavio.office.dislikeshow.view.SlidesHandlerClickListener;
import com.fendavio.office.dislikeshow.view.SlideSizeChangeListener;
import com.fendavio.office.dislikeshow.view.NoteHandlerClickListener;
import com.fendavio.office.dislikeshow.view.NoteContentsTouchListener;
import com.fendavio.office.dislikeshow.view.NoteContentsFocusChangeListener;
import com.fendavio.office.dislikeshow.view.InsertSlideClickListener;
import com.fendavio.office.dislikeshow.view.InsertSlideLongClickListener;
import com.fendavio.office.dislikeshow.view.LayoutSlideClickListener;
import com.fendavio.office.dislikeshow.view.SlideArrangeFinishListener;
import com.fendavio.office.dislikeshow.widget.ShowScrollView;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.ActionbarListener;

public class ShowEditorActivity extends ShowActivity implements View.OnKeyListener, ActivityCallback, ActionbarListener,
        DocumentChangeListener {

    private Animation animation;
    private Animation enterAnimation;

    @Override
    protected final void initializeView() {
        super.initializeView();
        
        // Render the slide and drawer layers in software
        if (Build.VERSION.SDK_INT >= 11) {
            // setLayerType only exists from API 11, so this block is skipped on older devices.
            // Both layers, when present, are drawn in software.
            final View slideLayer = findViewById(R.id.show_ui_slide);
            if (slideLayer != null) {
                slideLayer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            
            final View drawerView = findViewById(R.id.show_drawer);
            if (drawerView != null) {
                drawerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        
        //ScreenCastControl
        ShowTouchListener control = getScreenCastControl();

        // These views are cast and used without null checks, so the layout must contain them with
        // these exact types. Otherwise setup fails with a NullPointerException or
        // ClassCastException.
        final FlowViewScroller flowScroller = (FlowViewScroller) findViewById(R.id.show_ui_flow_scroller);
        flowScroller.setFastScrollEnabled(true);
        flowScroller.setOnTouchListener(control);
        flowScroller.setOnKeyListener(control);
        flowScroller.setOnGenericMotionListener(control);
        
        final FlowSlideView flowSlideView = (FlowSlideView) findViewById(R.id.show_ui_flow);
        // The flow view is both the scroll content and a scroll event listener, so it follows the
        // scroller's position.
        flowScroller.setScrollContent(flowSlideView);
        flowScroller.addScrollEventListener(flowSlideView);
        
        final SlideStateManager controller = getController();
        // The slides scroller and slides view are likewise required by the layout and are not
        // null-checked.
        final ZoomScrollView slidesScroller = (ZoomScrollView) findViewById(R.id.show_ui_slidesview_scroller);
        final PreviewSlideView slidesView = (PreviewSlideView) findViewById(R.id.show_ui_slidesview);
        slidesScroller.setScrollContent(slidesView);
        slidesView.setSlidesEditable(true);
        slidesView.setSupportArranging(true);
        slidesView.setZoomRatio(1.0F);
        // The slides view handles its own long clicks, which is where slide arranging starts.
        slidesView.setOnLongClickListener(slidesView);
        slidesScroller.addScrollEventListener(slidesView);
        // The controller gets the preview view before the arrange-finish listener is built around
        // that same controller.
        controller.setPreviewSlideView(slidesView);
        slidesView.setOnSlideArrangeFinishListener(new SlideArrangeFinishListener(controller, this));
        
        final ShowScrollView screenScroller = (ShowScrollView) findViewById(R.id.show_ui_screen_scroller);
        if (screenScroller != null) {
            // Scrolling is switched off on the screen scroller; its touch, key and generic motion
            // events go to the screen-cast control instead.
            screenScroller.scrollEnabled = false;
            screenScroller.setOnTouchListener(control);
            screenScroller.setOnKeyListener(control);
            screenScroller.setOnGenericMotionListener(control);
            screenScroller.setOnSizeChangeListener(new SlideSizeChangeListener(this));
        }
        
        final ImageButton handler = (ImageButton) findViewById(R.id.show_ui_note_handler);
        final EditText contents = (EditText) findViewById(R.id.show_ui_note_contents);
        final boolean isLargeScreen = this.isLargeScreen();
        // getStateManager() must return a ShowEditorPresenter here, or the cast throws.
        final ShowEditorPresenter sm = (ShowEditorPresenter) getStateManager();

        if (handler != null) {
            // contents may still be null at this point and is passed through to the listener
            // unchanged.
            handler.setOnClickListener(new NoteHandlerClickListener(contents, isLargeScreen, this, handler, sm));
        }
        
        // Touch and focus handling for the note text is only installed on large screens.
        if (contents != null && isLargeScreen) {
            // The note field is enabled exactly when the presenter reports it is locked.
            contents.setEnabled(sm.isLocked());
            contents.setOnTouchListener(new NoteContentsTouchListener(this));
            contents.setOnFocusChangeListener(new NoteContentsFocusChangeListener(this, contents, handler));
        }
        
        View button = findViewById(R.id.show_insert_slide_button);
        if (button != null) {
            button.setOnClickListener(new InsertSlideClickListener(this));
            button.setOnLongClickListener(new InsertSlideLongClickListener(this));
        }
        
        View insertButton = findViewById(R.id.show_layout_slide_button);
        if (insertButton != null) {
            insertButton.setOnClickListener(new LayoutSlideClickListener(this));
            insertButton.setOnLongClickListener(new LayoutSlideLongClickListener(this));
        }
        
        final ImageButton slidesHandler = (ImageButton) findViewById(R.id.show_slides_handler_button);
        if (slidesHandler != null) {
            slidesHandler.setOnClickListener(new SlidesHandlerClickListener(this, slidesHandler));
        }

        // The layout is refreshed only after every listener above has been attached.
        refreshLayout();

        //initialize context sensitive action menu
        ActionBarManager actionMgr = this.getActionbarManager();
        if (actionMgr != null) {
            actionMgr.setActionbarListener(this);
            // In preview mode no action buttons or menu items are added at all. Only the action
            // bar listener is set.
            if (!this.isPreviewMode()) {

                Resources res = getResources();
                getActionbarManager().setMenuVisible(true);

                actionMgr.addActionButton(Integer.valueOf(R.id.show_action_switch_flow_or_edit_mode),
                        res.getString(R.string.label_switch_edit_mode),
                        res.getDrawable(R.drawable.sp_btn_edit_normal), true);
				
                actionMgr.addActionButton(Integer.valueOf(R.id.show_action_undo), res.getString(R.string.undo),
                        res.getDrawable(R.drawable.sp_btn_undo), true);
                actionMgr.addActionButton(Integer.valueOf(R.id.show_action_redo),
                        res.getString(R.string.show_label_redo),
                        res.getDrawable(R.drawable.sp_btn_redo), true);

                actionMgr.addActionButton(Integer.valueOf(R.id.show_action_insert_object_spopup),
                        res.getString(R.string.insert),
                        res.getDrawable(R.drawable.sp_btn_insert), true);

                //actionbar layout ( use sp_btn_spopup)
                actionMgr.addActionButton(Integer.valueOf(R.id.show_action_properties_spopup),
                        res.getString(R.string.edit),
                        res.getDrawable(R.drawable.sp_btn_spopup), true);

                // The send_dropbox button takes a place in the bar only when the integration is on
                // and logged in. In that case slideshow moves to the overflow menu; otherwise
                // slideshow stays a bar button.
                if (dropboxIntegrated && dropbox_Logged_In) {
                    actionMgr.addActionButton(Integer.valueOf(R.id.send_dropbox), res.getString(R.string.send_dropbox), res.getDrawable(R.drawable.ic_dropbox), true);
                    actionMgr.addMenuItem(R.id.show_action_slideshow, res.getString(R.string.show_label_slideshow), res.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
                } else {
                    actionMgr.addActionButton(Integer.valueOf(R.id.show_action_slideshow), res.getString(R.string.show_label_slideshow), res.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
                    // On small screens the slideshow options entry is also added to the menu.
                    if (ShowUtils.isSmallScreen(this)) {
                        actionMgr.addMenuItem(R.id.show_action_slideshow_options_menu, res.getString(R.string.show_label_slideshow), res.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
                    }
                }

                // Bind the title bar's actions to the action bar manager
                ActionMenuState titleBarMgr = this.getTitleBarManager();
                // Title bar actions are bound only for a ShowTitleBarManager; any other manager
                // gets no bindings.
                if (titleBarMgr instanceof ShowTitleBarManager) {
                    ShowTitleBarManager titleBarMgrImpl = (ShowTitleBarManager) titleBarMgr;
                    // This list covers ids from every branch, including ones added only under some
                    // conditions, such as send_dropbox or save options.
                    titleBarMgrImpl.attachAction(R.id.show_action_switch_flow_or_edit_mode, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_undo, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_redo, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_insert_object_spopup, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_properties_spopup, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_slideshow, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_slideshow_options_menu, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_save_options_menu, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_save, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_save_as, actionMgr);
                    // File creation is attached only under the same hidden-package check that adds
                    // its menu item.
                    if (DisplayUtils2.isHiddenPackage(getApplicationContext())) {
                        titleBarMgrImpl.attachAction(R.id.show_action_file_creation, actionMgr);
                    }
                    titleBarMgrImpl.attachAction(R.id.show_action_send, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.send_dropbox, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_properties, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_zoom, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_findreplace, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_page_scrolling, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_preferences, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_help, actionMgr);
                    titleBarMgrImpl.attachAction(R.id.show_action_about, actionMgr);
                    // Print is attached and added only when isKitKat is set, matching the menu
                    // entry further down.
                    if (isKitKat) {
                        titleBarMgrImpl.attachAction(R.id.show_action_print, actionMgr);
                    }
                }

                // The extra defaults to false, so without it the local save and save-as labels are
                // used.
                if (getIntent().getBooleanExtra("isOnlineFile", false)) {
                    // Online files get a separate save-options entry, and save-as is labelled as
                    // saving to a local folder.
                    actionMgr.addMenuItem(R.id.show_action_save_options_menu, res.getString(R.string.save_to_seltatec_online), null, true);
                    actionMgr.addMenuItem(R.id.show_action_save, res.getString(R.string.save), res.getDrawable(R.drawable.sp_btn_save), true);
                    actionMgr.addMenuItem(R.id.show_action_save_as, res.getString(R.string.save_to_local_folder), res.getDrawable(R.drawable.ic_menu_save_as), true);
                    if (DisplayUtils2.isHiddenPackage(getApplication())) {
                        actionMgr.addMenuItem(R.id.show_action_file_creation, res.getString(R.string.file_creation),
                                res.getDrawable(R.drawable.ic_menu_file_creation), true);
                    }
                } else {
                    actionMgr.addMenuItem(R.id.show_action_save, res.getString(R.string.save), res.getDrawable(R.drawable.sp_btn_save), true);
                    actionMgr.addMenuItem(R.id.show_action_save_as, res.getString(R.string.save_as), res.getDrawable(R.drawable.ic_menu_save_as), true);
                    if (DisplayUtils2.isHiddenPackage(getApplication())) {
                        actionMgr.addMenuItem(R.id.show_action_file_creation, res.getString(R.string.file_creation),
                                res.getDrawable(R.drawable.ic_menu_file_creation), true);
                    }
                }

                actionMgr.addMenuItem(R.id.show_action_send, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), res.getDrawable(R.drawable.ic_menu_send), true);

                if (dropboxIntegrated) {
                    actionMgr.addMenuItem(R.id.send_dropbox, res.getString(R.string.send_dropbox), res.getDrawable(R.drawable.ic_dropbox), true);
                }

                actionMgr.addMenuItem(R.id.show_action_properties, res.getString(androidx.core.R.drawable.notify_panel_notification_icon_bg), res.getDrawable(R.drawable.ic_menu_properties), true);
                actionMgr.addMenuItem(R.id.show_action_findreplace, res.getString(R.string.find_replace), null, true);
                actionMgr.addMenuItem(R.id.show_action_zoom, res.getString(R.string.zoom), null, true);

                // The label offers the opposite of the current mode. While scrolling vertically,
                // the item reads as switching to horizontal.
                if (isVerticalScrolling) {
                    actionMgr.addMenuItem(R.id.show_action_page_scrolling, res.getString(R.string.horizontal_page_scrolling), res.getDrawable(R.drawable.icon_show_menu_page_scrolling), true);
                } else {
                    actionMgr.addMenuItem(R.id.show_action_page_scrolling, res.getString(R.string.vertical_page_scrolling), res.getDrawable(R.drawable.icon_show_menu_page_scrolling), true);
                }

                if (isKitKat) {
                    actionMgr.addMenuItem(R.id.show_action_print, res.getString(R.string.show_label_print), res.getDrawable(R.drawable.ic_menu_print), true);
                }

                actionMgr.addMenuItem(R.id.show_action_preferences, res.getString(R.string.preferences), res.getDrawable(R.drawable.ic_menu_preferences), true);
                actionMgr.addMenuItem(R.id.show_action_help, res.getString(androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp), null, true);
                actionMgr.addMenuItem(R.id.show_action_about, res.getString(R.string.about), res.getDrawable(R.drawable.ic_menu_about), true);

                // Menu state is updated once, after every button and item has been registered.
                updateMenuItems();
            }
        }
    }
}
