/*
 * Adds the editing UI on top of the viewer UI manager. It builds the format toolbar and its pop-up
 * sub menus, fills the action bar and options menu, and keeps menu items enabled or visible
 * according to the document session state. It also places the page and zoom toasts below the
 * action bar and toolbar. initializeUI must run first: it creates the options menu, then the
 * pop-up handler, then the action bar items, then the context menu handler. getSPopupManager, and
 * so getFormatToolbarManager, rely on that pop-up handler. Once a document is loaded, a task is
 * posted that loads the font list and switches the status manager into editor mode.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.NativeInterface;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.util.CustomToast;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.FinderReplaceListener;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.FormatToolbar;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.SPopupMenu;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ChoiceListItem;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.TwoPartButton;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.WriteEditorUtil;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;
import com.tf.thinkdroid.write.ni.widget.item.WriteEditorTwoPartButtonItem;
import com.seltatec.io.DocumentSession;

/**
 * Shared state: mSpopupHandler is null until initializeUI. mFormatToolbarManager is built lazily
 * once and read by the inner listeners. mIsSkipShowToast is a one-shot flag that suppresses one
 * page toast.
 */
public class WriteEditorUIManager extends WriteViewerUIManager {
    
    private static String TAG = "WriteEditorUIManager";
    /**
     * When true, initializeUI logs a marker line under TAG; otherwise nothing is logged.
     */
    private static boolean DEBUG = false;

    /**
     * Set only in initializeUI from createSpopupHandler; every accessor except getSPopupManager
     * checks it for null first.
     */
    private WriteEditorSPopupHandler mSpopupHandler;
    /**
     * Null until the first getFormatToolbarManager call with the format toolbar in use; the inner
     * listener classes skip their work while it is null.
     */
    FormatToolbar mFormatToolbarManager;
    /**
     * Read by getContextMenuHandler; false makes that method return null even when a handler
     * exists.
     */
    private boolean mSupportContextMenu = true;
    /**
     * Holds the last id passed to setShownSPopupActionId; -1 until that happens.
     */
    private int shownActionId = -1;
    /**
     * Sixteen underline-style drawables. Entry i is shown for the action in
     * UNDERLINE_ACTION_ID[i], because both arrays go to the same ListItemPanel. A new style must
     * go into both arrays at the same position.
     */
    private final int[] UNDERLINE_IMAGE_ID = {
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_single,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_double,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_thick,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dot,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dotthick,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dash,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dashthick,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_longdash,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_longdasthick,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dashdot,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dashdotthick,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dashdotdot,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_dotdotthick,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_wave,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_wavethick,
            com.estrong.office.document.editor.global.R.drawable.sp_write_btn_underline_doublewave};
    
    /**
     * Sixteen consecutive action ids, 8888114 through 8888129, matched by index to
     * UNDERLINE_IMAGE_ID; the two arrays must keep the same length and order.
     */
    private final int[] UNDERLINE_ACTION_ID = {
            8888114, 8888115, 8888116, 8888117, 8888118, 8888119, 8888120, 8888121,
            8888122, 8888123, 8888124, 8888125, 8888126, 8888127, 8888128, 8888129
    };

    /**
     * Set by skipNextToast and cleared by the next showPageToastMessage call, which then shows
     * nothing; only one page toast is ever swallowed per set.
     */
    private boolean mIsSkipShowToast;

    /**
     * Computed once in the constructor from RtlUtil. It picks the toast corner and the order of
     * the page counter, and it places the percent sign in the zoom toast.
     */
    private boolean mIsRTL;

    @Override
    public void resetPageToast() {
        mPageToast = CustomToast.makeText(mWriteActivity, "", 1000);
        int gravity = Gravity.TOP | (mIsRTL ? Gravity.LEFT : Gravity.RIGHT);
        int xOffset = DisplayUtils2.dipToPx(mWriteActivity, 10);
        int yOffset = DisplayUtils2.dipToPx(mWriteActivity, 10);
        mPageToast.setGravity(gravity, xOffset, yOffset);
        View view = mPageToast.toast.getView();
        // Centres the text only when the toast view is a LinearLayout; other view types keep their
        // default layout.
        if(view instanceof LinearLayout) {
            ((LinearLayout)view).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void showPageToastMessage(int totalPage, int currentPage) {
        // The skip flag is consumed here before any other check, so a skipped call is lost even if
        // the toast would have been blocked anyway.
        if(mIsSkipShowToast) {
            mIsSkipShowToast = false;
            return;
        }
        // Since && binds tighter than ||, there are three separate exits. The first is a paused
        // activity. The second is a zoom toast still visible while no layout or filtering is
        // running. The third is a missing write view.
        if (mWriteActivity.isOnPause()
            || mZoomToast != null && (mZoomToast.toast.getView().getWindowVisibility() == View.VISIBLE) && !mWriteActivity.isLayouting() && !mWriteActivity.isFiltering()
            || mWriteActivity.getWriteView() == null) {
            return;
        }
        String message;
        // totalPage 0 shows only the page number. For example, totalPage 12 and currentPage 4 give
        // "5/12", or "12/5" when mIsRTL is set.
        if (totalPage == 0) {
            message = String.valueOf(currentPage + 1);
        }
        else {
            message = mIsRTL ? String.valueOf(totalPage) + "/" + String.valueOf(currentPage + 1) :
                String.valueOf(currentPage + 1) + "/" + String.valueOf(totalPage);
        }
        // The toast is rebuilt when it is missing, and also on every call while getDexModeState()
        // is nonzero, so that mode never reuses an old toast.
        if(mPageToast == null) {
            resetPageToast();
        }
        else if(mWriteActivity.getDexModeState() != 0) {
            resetPageToast();
        }
        showTimeBaseToast(mPageToast, message);
    }
    
    /**
     * Places a toast at the top corner below the action bar, plus the format toolbar in editor
     * mode, then sets its text and shows it. The offsets are made relative to the window's decor
     * view so split and desk windows line up.
     */
    void showTimeBaseToast(CustomToast toast, String message) {
        if (mWriteActivity.isOnPause()) {
            return;
        }
        WriteEditorStatusManager sm =
            (WriteEditorStatusManager) mWriteActivity.getWriteStatusManager();

        // Without a status manager the editor mode is unknown, so nothing is shown.
        if (sm == null) {
            return;
        }
        int heightOffset = 0;
        // In EDITOR mode the toolbar's measured height is added, so the toast sits below the
        // format toolbar rather than over it.
        if (sm.editorViewerMode == WriteEditorStatusManager.EditorViewerMode.EDITOR) {
            heightOffset += getFormatToolbarManager().toolbarView.getMeasuredHeight();
        }
        Rect window = new Rect();
        // The visible frame gives the window's edges on screen; the right and left edges feed the
        // horizontal offset below.
        mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(window);
        Display display =
            ((WindowManager) mWriteActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        // The full display size is compared with the visible frame to find how far the window is
        // from the display's right edge.
        display.getSize(p);
        int maxWidth = p.x;
        int maxHeight = p.y;
        // Always TOP plus LEFT or RIGHT, the same corner resetPageToast uses.
        int gravity = Gravity.TOP | (mIsRTL ? Gravity.LEFT : Gravity.RIGHT);
        int wOffset = 0;
        int actionbarHeight = 0;
        if(mWriteActivity.getActionbarManager() != null) {
            actionbarHeight = mWriteActivity.getActionbarManager().getActionbarHeight();
        }
        int hOffset = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, which skips
        // this whole block.
        int resourceId = mWriteActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeight = mWriteActivity.getResources().getDimensionPixelSize(resourceId);
            // In a split window the window top is added to the action bar height. The status bar
            // height is taken off again when the content view does not start at the top of its
            // window.
            if(FullScreener.isInSplittedWindow(mWriteActivity)) {
                hOffset = window.top + actionbarHeight;
                if(mWriteActivity.getWindow().findViewById(android.R.id.content).getTop() != 0) {
                    hOffset -= statusBarHeight;
                }
            }
            else {
                // A full window only needs the action bar height, since the decor view position is
                // removed later.
                hOffset = actionbarHeight;
            }
        }
        else if((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            hOffset = maxHeight - window.bottom; // estimate system bar height
        }
        // LEFT uses the window's left edge. RIGHT uses the gap between the window's right edge and
        // the display's. For example, a display 1080 wide with a window ending at 540 gives
        // wOffset 540, which keeps the toast inside the window.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            wOffset += window.left;
        }
        else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            wOffset += maxWidth - window.right;
        }
        
        int xOffset = 0 + wOffset;
        int yOffset = heightOffset + hOffset;

        // Taking off the decor view's screen y makes the offset window-relative. For example,
        // toolbar 48 plus action bar 56 with the decor at y 0 gives yOffset 104.
        int[] loc = new int[2];
        mWriteActivity.getWindow().getDecorView().getLocationOnScreen(loc);
        yOffset -= loc[1];
        // Desk mode adds the action bar height a second time.
        if(DisplayUtils2.isDeskMode(mWriteActivity)) {
            yOffset += actionbarHeight;
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setText(message);
        toast.show();
    }

    /**
     * Returns null when the activity does not use the format toolbar. Otherwise it builds the
     * toolbar once, caches it and registers it with the activity. It needs getSPopupManager to be
     * non-null, so it must not run before initializeUI.
     */
    public FormatToolbar getFormatToolbarManager() {
        if (mWriteActivity.useFormatToolbar() == false) return null;

        if(mFormatToolbarManager == null) {
            // The toolbar starts hidden; callers decide when to show it.
            FormatToolbar toolbar = new FormatToolbar(mWriteActivity);
            toolbar.setVisible(false);
            Resources resources = mWriteActivity.getResources();
            SPopupManager spopup = getSPopupManager();
            // One pop-up menu anchored at the manager's menuAnchor holds every sub menu, and the
            // toolbar shows it through popupPresenter.
            SPopupMenu menu = spopup.createMenu(spopup.menuAnchor);
            toolbar.popupMenu = menu;
            toolbar.popupMenu.setUsedInFormatToolbar(true);
            toolbar.popupPresenter = spopup;

            // id is reused. Each listener captures the value returned by the addSubMenu call just
            // before it, so each block must keep its addSubMenu, its items and its listener
            // together and in this order.
            int id;
            
            /*
             * Styles
             */
            id = menu.addSubMenu("style tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.write_styles), com.estrong.office.document.editor.global.R.drawable.sp_write_submenu_btn_textstyle);
            // The style view and the two-part button share action id 8888099.
            menu.addItemWithAction(null, new WriteEditorStyleView(mWriteActivity, 8888099));
            
            TwoPartButton twoPartButton = new TwoPartButton(mWriteActivity,
                    8888099,
                    com.estrong.office.document.editor.global.R.drawable.sp_write_submenu_btn_textstyle, resources.getString(R.string.write_styles));
            twoPartButton.addListener(new WriteEditorTwoPartButtonListener(id));
            
            toolbar.addItem(twoPartButton);
            
            /*
             * Font
             */
            toolbar.addItem(new ChoiceListItem(mWriteActivity, WriteEditorUtil.getAndroidFontList(mWriteActivity), 8888059, false, resources.getString(R.string.font)));
            
            /*
             * Font Size
             */
            NumberPicker fontSizePicker = new NumberPicker(mWriteActivity, 1);
            // Two NumberPickerButtons with different flags sit on either side of the gallery item,
            // and all three go into one picker. The gallery and the sub menu's NumberPickerValues
            // share action id 8888042.
            fontSizePicker.addItem((ListenableItem)new NumberPickerButton(mWriteActivity, 8888044, false));
            NumberGalleryItem galleryItem = new NumberGalleryItem(mWriteActivity, null, 8888042);
            fontSizePicker.addItem((ListenableItem)galleryItem);
            fontSizePicker.addItem((ListenableItem)new NumberPickerButton(mWriteActivity, 8888043, true));
            id = menu.addSubMenu("font size tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.font_size), -1);
            NumberPickerValues feature1 = new NumberPickerValues(mWriteActivity, null, 4, 8888042);
            menu.addItemWithAction(null, feature1);
            // Touching the picker opens the font size sub menu whose id was just returned.
            fontSizePicker.addListener(new WriteEditorNumberPickerListener(id));
            toolbar.addItem(fontSizePicker);
            
            // "10" is the initial size shown on the toolbar until a real value is set through
            // action 8888042.
            toolbar.setItemSelectedState(8888042, "10");
            
            /* 
             * Font Style
             */
            GroupButtonContainer groupButtonContainer = new GroupButtonContainer(mWriteActivity, 4, 8888011);
            // Bold, italic and strikethrough share container 8888011, and each button carries its
            // own action id.
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_font_bold, 8888045, resources.getString(R.string.bold)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_font_italic, 8888046, resources.getString(R.string.italic)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_font_strikethrough, 8888052, resources.getString(R.string.strike)));
            
            toolbar.addItem(groupButtonContainer);
            
            /*
             * Font Underline
             */
            id = menu.addSubMenu("font underline tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.write_underline_style), com.estrong.office.document.editor.global.R.drawable.sp_btn_font_underline);
            // The returned index, with the button below, is handed to WriteEditorPopupMenuListener
            // so choices from this panel can be routed to the underline button.
            int itemIndex = menu.addItemWithAction(null, new ListItemPanel(mWriteActivity, UNDERLINE_IMAGE_ID, 8888112, UNDERLINE_ACTION_ID));
            WriteEditorTwoPartButtonItem underlineButtonItem = new WriteEditorTwoPartButtonItem(mWriteActivity, 8888111, com.estrong.office.document.editor.global.R.drawable.sp_btn_font_underline, 3, resources.getString(R.string.write_underline_style));
            underlineButtonItem.addListener(new WriteEditorTwoPartButtonListener(id));
            toolbar.addItem(underlineButtonItem);
            // setClick is called right after the button is added to the toolbar, as with the
            // bullet and numbering buttons; the colour button gets no such call.
            underlineButtonItem.setClick();
            
            /*
             * Font Color
             */
            id = menu.addSubMenu("font color tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.color), com.estrong.office.document.editor.global.R.drawable.sp_btn_font_color);
            // index pairs the colour chooser with colorButtonItem in the menu listener. Both use
            // action id 8888049, so a value change under that id also finds the button by action
            // id.
            int index = menu.addItemWithAction(null, new ColorChooserItem(mWriteActivity, 8888049));
            WriteEditorTwoPartButtonItem colorButtonItem = new WriteEditorTwoPartButtonItem(mWriteActivity, 8888049, com.estrong.office.document.editor.global.R.drawable.sp_btn_font_color, 1, resources.getString(R.string.font_color));
            colorButtonItem.addListener(new WriteEditorTwoPartButtonListener(id));
            toolbar.addItem(colorButtonItem);
            
            toolbar.addSeparator();
            
            /*
             * Alignment
             */
            groupButtonContainer = new GroupButtonContainer(mWriteActivity, 4, 8888003);
            // In right-to-left layouts the order becomes right, centre, left, which keeps the
            // visual order mirrored. Justify comes last either way. All four buttons also carry
            // the container id 8888003.
            if(RtlUtil.isRtl(mWriteActivity)) {
                groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_align_right, 8888063, 8888003, resources.getString(R.string.sp_align_right)));
                groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_align_center, 8888062, 8888003, resources.getString(R.string.sp_align_center)));
                groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_align_left, 8888061, 8888003, resources.getString(R.string.sp_align_left)));
            } else {
                groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_align_left, 8888061, 8888003, resources.getString(R.string.sp_align_left)));
                groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_align_center, 8888062, 8888003, resources.getString(R.string.sp_align_center)));
                groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_align_right, 8888063, 8888003, resources.getString(R.string.sp_align_right)));
            }
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_align_justify, 8888064, 8888003, resources.getString(R.string.write_distribute)));

            toolbar.addItem(groupButtonContainer);
            
            toolbar.addSeparator();
            
            /*
             * Bullets
             */
            id = menu.addSubMenu("bullet tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.write_bullets), com.estrong.office.document.editor.global.R.drawable.sp_submenu_btn_bullets);
            // bulletIndex and numIndex below are given to the menu listener so grid choices update
            // the matching button.
            int bulletIndex = menu.addItemWithAction(null, new GridItem(mWriteActivity, WriteEditorGridUtils.getBulletType(), 4, true, 8888091));
            WriteEditorTwoPartButtonItem bulletButtonItem = new WriteEditorTwoPartButtonItem(mWriteActivity,
                    8888233,
                    com.estrong.office.document.editor.global.R.drawable.sp_submenu_btn_bullets, 2, resources.getString(R.string.write_bullets));
            bulletButtonItem.addListener(new WriteEditorTwoPartButtonListener(id));
            toolbar.addItem(bulletButtonItem);
            bulletButtonItem.setClick();
            // Each list grid starts with the "none" entry selected, named by its string resource
            // id.
            menu.setItemSelectedState(8888091, Integer.valueOf(R.string.write_list_none));
            
            /*
             * Numbering
             */
            id = menu.addSubMenu("numbering tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.write_numbering), com.estrong.office.document.editor.global.R.drawable.sp_submenu_btn_numberings);
            int numIndex = menu.addItemWithAction(null, new GridItem(mWriteActivity, WriteEditorGridUtils.getNumberingType(), 4, true, 8888092));
            WriteEditorTwoPartButtonItem numButtonItem = new WriteEditorTwoPartButtonItem(mWriteActivity,
                    8888234,
                    com.estrong.office.document.editor.global.R.drawable.sp_submenu_btn_numberings, 2, resources.getString(R.string.write_numbering));
            numButtonItem.addListener(new WriteEditorTwoPartButtonListener(id));
            toolbar.addItem(numButtonItem);
            numButtonItem.setClick();
            menu.setItemSelectedState(8888092, Integer.valueOf(R.string.write_list_none));
            
            toolbar.addSeparator();
            
            /*
             * Indentation
             */
            groupButtonContainer = new GroupButtonContainer(mWriteActivity, 2, false, 8888006);
            // Decrease comes before increase. Both carry container id 8888006 and sit straight on
            // the toolbar, with no sub menu.
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_decrease_indent, 8888094, 8888006, resources.getString(R.string.write_indent_decrease)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_increase_indent, 8888093, 8888006, resources.getString(R.string.write_indent_increase)));
            toolbar.addItem(groupButtonContainer);
            
            toolbar.addSeparator();
            
            /*
             * Line spacing
             */
            id = menu.addSubMenu("line spacing tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.write_line_spacing), com.estrong.office.document.editor.global.R.drawable.sp_write_submenu_btn_linespacing);
            // This container goes into the line spacing sub menu, not the toolbar. The toolbar
            // gets the TwoPartButton with the same id 8888007 that opens it.
            groupButtonContainer = new GroupButtonContainer(mWriteActivity, 4, false, 8888007);
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_linespacing_1, 8888095, resources.getString(R.string.write_single)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_linespacing_1_5, 8888096, resources.getString(R.string.write_1_5_lines)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_linespacing_2, 8888097, resources.getString(R.string.write_double)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_linespacing_3, 8888098, resources.getString(R.string.write_triple)));
            menu.addItemWithAction(null, groupButtonContainer);
            TwoPartButton lineSpacingButton = new TwoPartButton(mWriteActivity, 8888007,
                    com.estrong.office.document.editor.global.R.drawable.sp_write_submenu_btn_linespacing, resources.getString(R.string.write_line_spacing));
            lineSpacingButton.addListener(new WriteEditorTwoPartButtonListener(id));
            toolbar.addItem(lineSpacingButton);
            
            /*
             * Column
             */
            id = menu.addSubMenu("column tab", -1, 11);
            menu.setSubMenuTitle(resources.getString(R.string.write_columns), com.estrong.office.document.editor.global.R.drawable.sp_write_submenu_btn_column);
            // Same pattern as line spacing: five column layouts in the sub menu, opened by the
            // toolbar button that shares id 8888005.
            groupButtonContainer = new GroupButtonContainer(mWriteActivity, 5, false, 8888005);
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_column_single, 8888100, resources.getString(R.string.write_one)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_column_twin, 8888101, resources.getString(R.string.write_two)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_column_triple, 8888102, resources.getString(R.string.write_three)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_column_left, 8888103, resources.getString(R.string.write_left)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_write_btn_column_right, 8888104, resources.getString(R.string.write_right)));
            menu.addItemWithAction(null, groupButtonContainer);
            TwoPartButton columnButton = new TwoPartButton(mWriteActivity, 8888005,
                    com.estrong.office.document.editor.global.R.drawable.sp_write_submenu_btn_column, resources.getString(R.string.write_columns));
            columnButton.addListener(new WriteEditorTwoPartButtonListener(id));
            toolbar.addItem(columnButton);
            
            /*
             * Direction
             */
            groupButtonContainer = new GroupButtonContainer(mWriteActivity, 2, false, 8888004);
            // LTR then RTL, both carrying container id 8888004, placed straight on the toolbar.
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_font_ltr, 8888066, 8888004, resources.getString(R.string.write_ltr)));
            groupButtonContainer.addItem(new GroupButtonItem(mWriteActivity, com.estrong.office.document.editor.global.R.drawable.sp_btn_font_rtl, 8888065, 8888004, resources.getString(R.string.write_rtl)));
            toolbar.addItem(groupButtonContainer);
            
            // One listener serves the whole pop-up menu, covering four index/button pairs in the
            // order underline, colour, bullet, numbering.
            menu.addListener(new WriteEditorPopupMenuListener(itemIndex, underlineButtonItem, index, colorButtonItem, bulletIndex, bulletButtonItem, numIndex, numButtonItem));
            
            // Cached before handing it to the activity, so later calls return this same instance.
            mFormatToolbarManager = toolbar;
            mWriteActivity.setFormatToolbarManager(mFormatToolbarManager);
        }
        return mFormatToolbarManager;
    }
 
    public WriteEditorUIManager(AbstractWriteActivity activity) {
        super(activity);
        // RTL is read only here; a later change of layout direction does not update mIsRTL.
        mIsRTL = RtlUtil.isRtl(activity);
    }

    @Override
    public boolean createOptionsMenu() {
        ActionBarManager actionbarManager = mWriteActivity.getActionbarManager();
        if (actionbarManager == null) {
            return false;
        }
        Resources resource = mWriteActivity.getResources();

        // Files flagged with the isOnlineFile extra get two save targets in place of the plain
        // save and save-as; 9999015 is used in both branches.
        if (mWriteActivity.getIntent().getBooleanExtra("isOnlineFile", false)) {
            actionbarManager.addMenuItem(9999017,
                    resource.getString(R.string.save_to_seltatec_online),
                    resource.getDrawable(R.drawable.ic_menu_save_as), true);
            actionbarManager.addMenuItem(9999015,
                    resource.getString(R.string.save_to_local_folder),
                    resource.getDrawable(R.drawable.ic_menu_save_as), true);
        } else {
            actionbarManager.addMenuItem(9999014,
                    resource.getString(R.string.save),
                    resource.getDrawable(R.drawable.ic_menu_save_as), true);
            actionbarManager.addMenuItem(9999015,
                    resource.getString(R.string.save_as),
                    resource.getDrawable(R.drawable.ic_menu_save_as), true);
        }
        // the PDF export whose state onPrepareOptionsMenu and the status manager keep
        actionbarManager.addMenuItem(9999016, resource.getString(R.string.save_as_pdf),
                resource.getDrawable(R.drawable.ic_menu_save_as), true);
        // File creation is offered only when isHiddenPackage is true, and
        // setAllOptionsMenuItemEnabled checks the same condition before touching it.
        if(DisplayUtils2.isHiddenPackage(mWriteActivity)) {
            actionbarManager.addMenuItem(9999020,
                    resource.getString(R.string.file_creation),
                    resource.getDrawable(R.drawable.ic_menu_file_creation), true);
        }
        actionbarManager.addMenuItem(9999019,
                resource.getString(R.string.menu_send),
                resource.getDrawable(R.drawable.ic_menu_send), true);
        // The integration item is added only when isDropBoxIntegration is true;
        // onPrepareOptionsMenu later sets its visibility by the same test.
        if(mWriteActivity.isDropBoxIntegration()) {
            actionbarManager.addMenuItem(9999072,
                    resource.getString(R.string.send_dropbox),
                    resource.getDrawable(R.drawable.ic_dropbox), true);
        }
        actionbarManager.addMenuItem(9999025,
                resource.getString(R.string.properties),
                resource.getDrawable(R.drawable.ic_menu_properties), true);
        actionbarManager.addMenuItem(8888249,
                resource.getString(R.string.write_page_setup),
                resource.getDrawable(R.drawable.ic_menu_file_setup), true);
        actionbarManager.addMenuItem(9999057,
                resource.getString(R.string.find_replace),
                resource.getDrawable(R.drawable.ic_menu_find_replace), true);
        actionbarManager.addMenuItem(9999028,
                resource.getString(R.string.zoom),
                resource.getDrawable(R.drawable.ic_menu_zoom), true);
        // Print exists only from API 19. Its last argument is false when isKnoxMode reports true.
        if(Build.VERSION.SDK_INT >= 19) {
            actionbarManager.addMenuItem(9999068,
                    resource.getString(R.string.print),
                    resource.getDrawable(R.drawable.ic_menu_print), SamsungUtils.isKnoxMode(mWriteActivity) ? false : true);
        }
        actionbarManager.addMenuItem(9999023,
                resource.getString(R.string.preferences),
                resource.getDrawable(R.drawable.ic_menu_preferences), true);
        
        // These last three items are added without icons.
        actionbarManager.addMenuItem(9999071,
                resource.getString(R.string.encoding_initailize),
                null, true);
        actionbarManager.addMenuItem(9999066,
                resource.getString(R.string.menu_help),
                null, true);
        actionbarManager.addMenuItem(9999067,
                resource.getString(R.string.about),
                null, true);

        // Enablement is applied before buildMenu, so the menu is built with its first states
        // already set.
        setAllOptionsMenuItemEnabled();
        actionbarManager.buildMenu(mWriteActivity);
        return true;
    }

    /**
     * Shows or hides the button that brings up the soft keyboard; this editor has none (the
     * status manager's changeKeyboardButtonVisibility changes nothing either).
     */
    public void setKeyboardButtonVisibility(boolean visible) {
    }

    /**
     * Factory called by initializeUI; a subclass can return a different handler, or null, which
     * leaves the pop-up features off.
     */
    public WriteEditorSPopupHandler createSpopupHandler() {
        return new WriteEditorSPopupHandler(mWriteActivity);
    }

    @Override
    public IWriteContextMenuHandler getContextMenuHandler() {
        // Returns null whenever setSupportContextMenu(false) was called, even if a handler was
        // created.
        return mSupportContextMenu ? mContextMenuHandler : null;
    }

    @Override
    public int getSPopupDepthViewId(int actionId) {
        // 0 when no pop-up handler exists yet.
        int id = 0;
        if (mSpopupHandler != null) {
            id = mSpopupHandler.getDepthViewId(actionId);
        }
        return id;
    }

    public WriteEditorSPopupHandler getSPopupHandler() {
        return mSpopupHandler;
    }

    @Override
    public SPopupManager getSPopupManager() {
        SPopupManager manager = null;
        if (mWriteActivity.useSPopup()) {
            manager = mSpopupHandler.getSPopupManager();
        }
        return manager;
    }

    public int getSPopupPageSetupMenuId() {
        // -1 means no pop-up handler exists; getSpopupChartMenuId below uses the same convention.
        if (mSpopupHandler != null) {
            return mSpopupHandler.getSPopupPageSetupMenuId();
        }
        return -1;
    }

    public int getShownSpopupActionId() {
        return shownActionId;
    }

    public int getSpopupChartMenuId() {
        if (mSpopupHandler != null) {
            return mSpopupHandler.getSpopupChartMenuId();
        }
        return -1;
    }

    @Override
    public void handleAfterDocumentLoaded() {
        // 에디트 모드에서 로드되는 문서는 아래와 같이 배경색을 변경해야함.
        NativeInterface.getInstance().setDocumentViewBackgroundColor(mWriteActivity.getDocType(), mWriteActivity.getDocId(),
                mWriteActivity.getResources().getColor(R.color.write_editor_document_background));
        if(DisplayUtils2.isLargeScreen(mWriteActivity)) {
            mWriteActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    if(mWriteActivity != null && !mWriteActivity.isFinishing() && !mWriteActivity.isDestroyed() && mWriteActivity.getDocumentSessionManager() == null) {
                    }
                }
            });
        }
        mWriteActivity.getHandler().post(new Runnable() {
            
            @Override
            public void run() {
                if (mWriteActivity == null || mWriteActivity.isFinishing() || mWriteActivity.isDestroyed()) {
                    return;
                }
                
                // Both the session manager and the status manager must exist; otherwise the switch
                // to editor mode is skipped with no retry.
                DocumentSessionManager docManager = mWriteActivity.getDocumentSessionManager();
                if(docManager != null) {
                    WriteEditorStatusManager sm = (WriteEditorStatusManager) mWriteActivity.getWriteStatusManager();

                    if(sm != null) {
                        // The font list is loaded before changeViewerToEditorMode(true) is called.
                        initFontList();
                        if(!docManager.isNewFile()) {
                            docManager.isTemplateFile();
                        }
                        sm.changeViewerToEditorMode(true);
                    }
                }
            }
        });
    }

    @Override
    protected void initFinderViewEidtMode(FinderView finderview) {
        // The replace listener is the action registered under 9999055, which the cast requires to
        // implement FinderReplaceListener.
        finderview.setOnReplaceListener((FinderReplaceListener)(mWriteActivity.getWriteActionManager().getFinderViewAction(9999055)));
    }

    @Override
    public void initFontList() {
        WriteEditorUtil.initAndroidFontList(mWriteActivity);
    }

    @Override
    public void initializeActionbar() {
        if (mWriteActivity.useActionbarManager() == false) return;

        ActionBarManager manager = mWriteActivity.getActionbarManager();
        if (manager != null) {
            Resources resources = mWriteActivity.getResources();
            if(DisplayUtils2.isLargeScreen(mWriteActivity)) {
                // The edit-mode switch button is added only on large screens.
                manager.addActionItem(Integer.valueOf(8888269), resources.getString(R.string.label_switch_edit_mode), resources.getDrawable(R.drawable.sp_btn_edit_normal), true);
            }
            manager.addActionItem(Integer.valueOf(8888029), resources.getString(R.string.undo), resources.getDrawable(R.drawable.sp_btn_undo), true);
            manager.addActionItem(Integer.valueOf(8888030), resources.getString(R.string.redo), resources.getDrawable(R.drawable.sp_btn_redo), true);

            manager.addActionItem(Integer.valueOf(8888231), resources.getString(R.string.insert), resources.getDrawable(R.drawable.sp_btn_insert), true);
            manager.addActionItem(Integer.valueOf(8888239), resources.getString(R.string.edit), resources.getDrawable(R.drawable.sp_btn_spopup_normal), true);

            // Close is added but hidden at once, so it has a slot that configuration handling can
            // later make visible.
            manager.addActionItem(Integer.valueOf(9999063), resources.getString(R.string.close),
                    resources.getDrawable(com.estrong.office.document.editor.global.R.drawable.write_btn_close_normal), true);
            manager.setItemVisibility(9999063, View.GONE);
            // Re-runs the activity's configuration handling with the current configuration now
            // that the items exist.
            mWriteActivity.onConfigurationChanged(mWriteActivity.getResources().getConfiguration());
            
            // The send item is added as an action button only when the integration is on and its
            // login is active. The same id is also an options menu item.
            if(mWriteActivity.isDropBoxIntegration() && mWriteActivity.isDropBoxLogin()) {
                manager.addActionItem(Integer.valueOf(9999072),
                        resources.getString(R.string.send_dropbox),
                        resources.getDrawable(R.drawable.ic_dropbox), true);
            }
        }
    }

    @Override
    public void initializeUI() {
        if (DEBUG) Log.d(TAG, "----- Initialize UI -----");

        createOptionsMenu();

        mSpopupHandler = createSpopupHandler();
        if (mSpopupHandler != null) {
            // Focus is requested on the write view only when a pop-up handler was created.
            mSpopupHandler.initailizeNewSPopup();
            mWriteActivity.getWriteView().requestFocus();
        }
        initializeActionbar();
        mContextMenuHandler = mWriteActivity.createContextMenuHandler();
    }

    @Override
    public boolean isShowSPopup() {
        if (mSpopupHandler != null) {
            return mSpopupHandler.isShowSPopup();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base class handles the configuration change first.
        super.onConfigurationChanged(newConfig);
        
        if (mSpopupHandler != null) {
            if ((mWriteActivity != null) && mSpopupHandler.isShowSPopup()) {
                mSpopupHandler.getSPopupManager();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(ActionBarManager barManager)  {
        DocumentSessionManager docManager = mWriteActivity.getDocumentSessionManager();
        if (docManager == null) {
            return true;
        }
        ActionBarManager actionbarManager = mWriteActivity.getActionbarManager();

        // For example, a new or template file gives doNothing true and so enable true, with send
        // and properties disabled. A modified existing file whose chart is still loading gives
        // enable false and saveAs false.
        boolean doNothing = docManager.isNewFile() || docManager.isTemplateFile();
        boolean isUpdate = docManager.isModified();
        boolean updatingChart = docManager.isChartLoading();
        boolean selectionModification = mWriteActivity.isLayouting();
        boolean enable = doNothing || (isUpdate && !updatingChart);
        // Save-as needs the chart to have finished loading, and the is_cache_file extra to be
        // false.
        boolean saveAs = !updatingChart && !mWriteActivity.getIntent().getBooleanExtra("is_cache_file",false);
        // True only for files that are neither new nor templates while isDropBoxIntegration is
        // true.
        boolean onedrive = !docManager.isNewFile() && !docManager.isTemplateFile() && mWriteActivity.isDropBoxIntegration();

        actionbarManager.setItemEnabled(9999017, enable);
        actionbarManager.setItemEnabled(9999015, saveAs);
        actionbarManager.setItemEnabled(9999016, !mWriteActivity.isFiltering());
        actionbarManager.setItemEnabled(9999019, !doNothing);
        actionbarManager.setItemEnabled(9999025, !doNothing);
        //문서 수정중엔 동작 되지 않도록 문서 수정중일때는 disable 되도록한다.
        actionbarManager.setItemEnabled(8888249, !selectionModification && !mWriteActivity.getWriteInterface().isCaretInNote(mWriteActivity.getDocId()));
        
        // Page-related items are enabled only when getStatus() equals 1 and no layout is running.
        boolean isStatusViewer = mWriteActivity.getStatus() == 1; 
        actionbarManager.setItemEnabled(9999062, !selectionModification && isStatusViewer);
        // Print follows the same condition, and is always disabled while isKnoxMode reports true.
        if(Build.VERSION.SDK_INT >= 19) {
            boolean isNotKnoxMode = !SamsungUtils.isKnoxMode(mWriteActivity);
            actionbarManager.setItemEnabled(9999068, !selectionModification && isStatusViewer && isNotKnoxMode);
        }
        actionbarManager.setItemEnabled(9999072, onedrive);
        actionbarManager.setItemEnabled(9999066, true);
        
        // The session manager was checked for null above, so this call is reached only when it
        // exists.
        DocumentSession documentSession = mWriteActivity.getDocumentSessionManager().getDocumentSession();
        // The encoding item is shown only when an encoding file exists. It is enabled only while
        // that file is not yet in its initial state, and is hidden otherwise.
        if (WriteMaintainEncodingUtils.existsEncodingFile(documentSession)) {
            actionbarManager.setItemVisibility(9999071, View.VISIBLE);
            actionbarManager.setItemEnabled(9999071, !WriteMaintainEncodingUtils.isInitEncodingFile(documentSession));
        } else {
            actionbarManager.setItemVisibility(9999071, View.GONE);
        }
        
        // Visibility is set after enablement and follows only the integration flag, not the
        // onedrive condition.
        actionbarManager.setItemVisibility(9999072,
                (mWriteActivity.isDropBoxIntegration()) ? View.VISIBLE : View.GONE);
        
        return true;
    }
    
    @Override
    public void setAllOptionsMenuItemEnabled() {
        setAllOptionsMenuItemEnabled(null);
    }

    @Override
    public void setAllOptionsMenuItemEnabled(Boolean isEnabled) {
        ActionBarManager actionbarManager = mWriteActivity.getActionbarManager();
        boolean processingDisable = mWriteActivity.isLayouting();
        if (actionbarManager != null) {
            actionbarManager.setItemEnabled(9999015, !processingDisable);
            actionbarManager.setItemEnabled(9999016, !mWriteActivity.isFiltering());
            // Only touched when the file creation item was added, under the same isHiddenPackage
            // test as createOptionsMenu.
            if(DisplayUtils2.isHiddenPackage(mWriteActivity)) {
                actionbarManager.setItemEnabled(9999020, !processingDisable);
            }
            actionbarManager.setItemEnabled(9999019, isEnabled == null ? true : isEnabled);
            actionbarManager.setItemEnabled(9999025, isEnabled == null ? true : isEnabled);
            actionbarManager.setItemEnabled(8888249, !processingDisable);
            actionbarManager.setItemEnabled(9999062, !processingDisable);
            
            actionbarManager.setItemEnabled(9999028, isEnabled == null ? true : isEnabled);
            // Story type 0 is treated as the main story. There, item 8888267 is always enabled. In
            // other stories it follows isEnabled, with null meaning enabled.
            boolean isMain = ((WriteInterface) NativeInterface.getInstance()).getStoryType(mWriteActivity.getDocId()) == 0;
            actionbarManager.setItemEnabled(8888267, isMain ? true : (isEnabled == null ? true : isEnabled.booleanValue()));
            actionbarManager.setItemEnabled(9999057, isEnabled == null ? true : isEnabled);
            actionbarManager.setItemEnabled(9999056, isEnabled == null ? true : isEnabled);
            // Under isKnoxMode, print stays disabled even when isEnabled is TRUE.
            if(Build.VERSION.SDK_INT >= 19) {
                boolean isNotKnoxMode = !SamsungUtils.isKnoxMode(mWriteActivity);
                actionbarManager.setItemEnabled(9999068, isNotKnoxMode ? (isEnabled == null ? true : isEnabled) : false);
            }
            actionbarManager.setItemEnabled(9999023, isEnabled == null ? true : isEnabled);
            
            actionbarManager.setItemEnabled(9999067, isEnabled == null ? true : isEnabled);
            
            // The null test keeps this callable before a document session exists; then no encoding
            // file is assumed.
            boolean isExistsEncodingFile = mWriteActivity.getDocumentSessionManager() != null
                    ? WriteMaintainEncodingUtils.existsEncodingFile(mWriteActivity.getDocumentSessionManager().getDocumentSession())
                            : false;
            // Null means "show as usable only if an encoding file exists". A non-null value
            // overrides that.
            actionbarManager.setItemEnabled(9999071, isEnabled == null ? isExistsEncodingFile : isEnabled);
        }
    }
    
    public void setShownSPopupActionId(int actionId) {
        // Only stored; read back through getShownSpopupActionId.
        shownActionId = actionId;
    }
    
    @Override
    public void setSupportContextMenu(boolean enable) {
        // Takes effect on the next getContextMenuHandler call.
        mSupportContextMenu = enable;
    }

    @Override
    public void showZoomToast(float value) {
        String message = null;
        if(mIsRTL) {
            message = "%" + (int)(value*100);
        }
        else {
            message = (int)(value*100) + "%";
        }
        if(mZoomToast == null) {
            // resetZoomToast builds the zoom toast only when none exists; afterwards it is reused.
            // showTimeBaseToast places it the same way as the page toast.
            resetZoomToast();
        }
        showTimeBaseToast(mZoomToast, message);
    }

    public void skipNextToast() {
        // Affects only the next showPageToastMessage call; showZoomToast ignores the flag.
        mIsSkipShowToast = true;
    }

    /** The arrow of a toolbar button opens its sub menu (of the given id) under the button. */
    class WriteEditorTwoPartButtonListener implements ItemSelectionListener {
        /**
         * The sub menu id captured when the toolbar was built.
         */
        final int subMenuId;

        WriteEditorTwoPartButtonListener(int subMenuId) {
            this.subMenuId = subMenuId;
        }

        @Override
        public void onItemSelected(int index, int itemId) {
            if (mFormatToolbarManager != null) {
                mFormatToolbarManager.showPopupForItem(subMenuId, itemId);
            }
        }
    }

    /** The font size's value touched opens the list of sizes (the sub menu of the given id). */
    class WriteEditorNumberPickerListener implements ItemSelectionListener {
        /**
         * The font size sub menu id captured when the picker was built.
         */
        final int subMenuId;

        WriteEditorNumberPickerListener(int subMenuId) {
            this.subMenuId = subMenuId;
        }

        @Override
        public void onItemSelected(int index, int itemId) {
            if (mFormatToolbarManager != null) {
                mFormatToolbarManager.showPopupForItem(subMenuId, itemId);
            }
        }
    }

    /**
     * A choice made in a sub menu becomes the value of the button it belongs to (the underline
     * style, colour, bullet or numbering), so that the button's left part applies it again; the
     * menu then closes.
     */
    class WriteEditorPopupMenuListener implements ItemSelectionListener, ValueChangeListener {
        /**
         * Parallel arrays: slot i pairs a menu item index with its toolbar button, in the order
         * underline, colour, bullet, numbering.
         */
        final int[] itemIndexes;
        final WriteEditorTwoPartButtonItem[] buttons;

        WriteEditorPopupMenuListener(int underlineIndex, WriteEditorTwoPartButtonItem underline, int colorIndex,
                WriteEditorTwoPartButtonItem color, int bulletIndex, WriteEditorTwoPartButtonItem bullet, int numIndex,
                WriteEditorTwoPartButtonItem numbering) {
            itemIndexes = new int[] {underlineIndex, colorIndex, bulletIndex, numIndex};
            buttons = new WriteEditorTwoPartButtonItem[] {underline, color, bullet, numbering};
        }

        /**
         * Scans the slots in order and returns the first button whose menu index or action id
         * equals id, or null when none match. For example, 8888049 matches the colour slot through
         * its action id.
         */
        private WriteEditorTwoPartButtonItem buttonOf(int id) {
            for (int i = 0; i < itemIndexes.length; i++) {
                if (itemIndexes[i] == id || buttons[i].getActionId() == id) {
                    return buttons[i];
                }
            }
            return null;
        }

        @Override
        public void onValueChanged(Object value, int id) {
            WriteEditorTwoPartButtonItem button = buttonOf(id);
            if (button != null) {
                button.setChangeValue(value);
            }
        }

        @Override
        public void onItemSelected(int index, int id) {
            if (buttonOf(id) != null && getSPopupManager() != null) {
                getSPopupManager().hide();
            }
        }
    }
}
