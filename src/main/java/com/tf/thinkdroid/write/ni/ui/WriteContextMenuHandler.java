/*
 * Builds and places a floating context menu over the document view for a caret or a text
 * selection. Every show path dismisses the open menu, creates a new ContextMenuContainer, fills it
 * through setMenuItems, then shows it at a target point. Successful placements are saved in
 * oldArrowPosition and oldLocation so showContextMenuOldPosition can reopen the menu at the same
 * spot. The caret and selection paths ask the native interface for screen bounds into the shared
 * mNativeBounds. They pick a spot above or below that point depending on room, then subtract
 * window offsets before calling showContextMenu with explicit coordinates.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.Bounds;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ContextMenuDimens;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuInvoker;
import com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.awt.Point;

public class WriteContextMenuHandler implements IWriteContextMenuHandler
{
    /**
     * Menu ids passed to setMenuItems and to the container. getContextMenuID here only yields
     * TEXT_CONTEXT_MENU or CARET_CONTEXT_MENU, and setMenuItems gives a distinct list only to
     * TEXT_CONTEXT_MENU and AFTER_SELECT_ALL_CONTEXT_MENU.
     */
    public static final int TEXT_CONTEXT_MENU = 1;
    public static final int TEXT_CONTEXT_WITH_OUT_HYPERLINK_MENU = 2;
    public static final int CARET_CONTEXT_MENU = 4;
    public static final int AFTER_SELECT_ALL_CONTEXT_MENU = 8;
    public static final int AFTER_SELECT_ALL_CONTEXT_WITH_OUT_HYPERLINK_MENU = 22;
    public static final int SHAPE_CONTEXT_MENU = 50;
    public static final int TABLE_CONTEXT_MENU = 100;
    public static final int CHART_CONTEXT_MENU = 296;
    
    public AbstractWriteActivity mWriteActivity;
    public WriteView mWriteView;
    protected WriteInterface mWriteInterface;
    /**
     * Null until the first show call. Each show replaces it with a new container after dismissing
     * the previous one, so callers must not keep a reference across shows.
     */
    protected ContextMenuContainer mContextMenu;
    /**
     * Starts at 2, the value the placement code uses when the menu sits above its target. With
     * oldLocation at (0,0), this is what showContextMenuOldPosition uses if nothing has been shown
     * yet.
     */
    protected int oldArrowPosition = 2;
    protected Point oldLocation = new Point();
    
    /**
     * Scratch bounds that every modelToScreen call overwrites. Any value needed from one call must
     * be copied out before the next call.
     */
    protected Bounds mNativeBounds = new Bounds();
    
    /**
     * Only stored and returned here; the menu building in this class does not read it.
     */
    private boolean mExceptHyperlinkMenuItem = false;
    
    /**
     * The activity must already have its WriteView, because the view and its native interface are
     * cached once here and never refreshed.
     */
    public WriteContextMenuHandler(AbstractWriteActivity activity) {
        super();
        this.mWriteActivity = activity;
        this.mWriteView = mWriteActivity.getWriteView();
        this.mWriteInterface = mWriteView.getWriteInterface();
    }
    
    @Override
    public void dismissContextMenu() {
        if(mContextMenu != null) {
            mContextMenu.dismissCurrentMenu();
        }
    }
    
    @Override
    public ContextMenuContainer getContextMenu() {
        return mContextMenu;
    }
    @Override
    public int getContextMenuHeight() {
        return ContextMenuDimens.getContextMenuHeight(this.mWriteActivity);
    }
    
    /**
     * The status argument is not consulted. The choice depends only on whether the current
     * document has a selection: with one it is TEXT_CONTEXT_MENU, otherwise CARET_CONTEXT_MENU.
     */
    protected int getContextMenuID(final SelectionState status) {
        final int docId = this.mWriteActivity.getDocId();
        if (this.mWriteInterface.hasSelection(docId)) return WriteContextMenuHandler.TEXT_CONTEXT_MENU;
        return WriteContextMenuHandler.CARET_CONTEXT_MENU;
    }
    

    @Override
    public TFContextMenu getCurrentContexMenu() {
        if (mContextMenu != null) {
            return mContextMenu.getCurrentMenu();
        } else {
            return null;
        }
    }

    @Override
    public ContextMenuInvoker getTableEditPopup() {
        return null;
    }

    @Override
    public boolean isHyperlinkExcepted() {
        return this.mExceptHyperlinkMenuItem;
    }

    /**
     * Reports false when no container has been built yet or the container has no current menu.
     */
    @Override
    public boolean isShowingCurrentContextMenu() {
        boolean result = false;
        if (mContextMenu != null) {
            TFContextMenu menu = mContextMenu.getCurrentMenu(); 
            if (menu != null) {
                result = menu.isShowing();
            }
        }
        return result;
    }

    /**
     * As a side effect, this makes menuId the container's current menu. The coordinates are
     * ignored, and false is returned in every case.
     */
    @Override
    public boolean isValidArrowPosition(int menuId, int x, int y, int screenX ) {
        if (mContextMenu != null) {
            mContextMenu.setCurrentMenuId(menuId);
            mContextMenu.getCurrentMenu();
        } 
        return false;
    }

    @Override
    public void setExceptHyperlinkMenuItem(boolean exceptHyperlinkMenuItem) {
        this.mExceptHyperlinkMenuItem = exceptHyperlinkMenuItem;
    }
    
    /**
     * Each button carries a fixed command id. AFTER_SELECT_ALL_CONTEXT_MENU omits select-all. Any
     * other id, including CARET_CONTEXT_MENU, falls into the default branch, which adds the same
     * four buttons as TEXT_CONTEXT_MENU and also logs the id as unknown.
     */
    protected void setMenuItems(int menuId, ContextMenuContainer menu) {
        Resources r = mWriteActivity.getResources();
        switch (menuId) {
            case TEXT_CONTEXT_MENU:
            {
                menu.addMenuButton(menuId, 9999064
                        , r.getString(R.string.select_all), R.drawable.contextmenu_write_select_all);
                // The same command id is reused in every branch, so a button triggers the same
                // action whichever menu it appears in.
                menu.addMenuButton(menuId, 9999059 , r.getString(R.string.share), R.drawable.contextmenu_share);
                menu.addMenuButton(menuId, 9999004
                        , r.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
                menu.addMenuButton(menuId, 9999029
                        , r.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
                break;
            }
            case AFTER_SELECT_ALL_CONTEXT_MENU:
            {
                menu.addMenuButton(menuId, 9999059
                        , r.getString(R.string.share), R.drawable.contextmenu_share);    
                menu.addMenuButton(menuId, 9999004
                        , r.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
                menu.addMenuButton(menuId, 9999029
                        , r.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);
                break;
            }
            default:
            {
                menu.addMenuButton(menuId, 9999064
                        , r.getString(R.string.select_all), R.drawable.contextmenu_write_select_all);
                menu.addMenuButton(menuId, 9999059 
                        , r.getString(R.string.share), R.drawable.contextmenu_share);
                menu.addMenuButton(menuId, 9999004
                        , r.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
                menu.addMenuButton(menuId, 9999029
                        , r.getString(R.string.texttospeech), R.drawable.contextmenu_write_text_to_speech);

                Log.e("WriteContextMenuHandler", "Unknown category : " + menuId);
            }
        }
    }

    /**
     * Example: if the visible rect is left 0, top 100, width 1080, height 1600, the target is
     * (540, 900). The position is saved even if showMenu fails, unlike showContextMenu, which
     * saves only on success.
     */
    @Override
    public void showAtScreenCenter(int menuId, View view, int arrowPosition) {
        this.dismissContextMenu();
        mContextMenu = new ContextMenuContainer(mWriteActivity);
        setMenuItems(menuId, mContextMenu);
        mContextMenu.setCurrentMenuId(menuId);
        Rect visibleBounds = WriteUtils.getVisibleBounds(mWriteActivity);
        int cx = visibleBounds.left + (visibleBounds.width() / 2);
        int cy = visibleBounds.top + (visibleBounds.height() / 2);
        mContextMenu.showMenu(menuId, view, arrowPosition, cx, cy);
        this.oldArrowPosition = arrowPosition;
        this.oldLocation.setLocation(cx, cy);
    }
    
    @Override
    public void showContextMenu(int menuId, View view, int arrowPosition, int targetX, int targetY) {
        this.dismissContextMenu();
        mContextMenu = new ContextMenuContainer(mWriteActivity);
        setMenuItems(menuId, mContextMenu);
        // A failed show leaves the previously saved position and the previous current menu id
        // unchanged.
        if (mContextMenu.showMenu(menuId, view, arrowPosition, targetX, targetY)) {
            this.oldArrowPosition = arrowPosition;
            this.oldLocation.setLocation(targetX, targetY);
            mContextMenu.setCurrentMenuId(menuId);
        }
    }

    @Override
    public void showContextMenu(MotionEvent e, SelectionState status) {
        // ON_CARET and ON_SHAPE have dedicated handlers. Every other state shows the selection
        // menu, but only when the document has a selection; otherwise nothing is shown.
        switch (status) {
            case ON_CARET:
                showContextMenuOnText(e, status);
                break;
            case ON_SHAPE:
                showContextMenuOnShape(e);
                break;
            default:
                final int docId = mWriteActivity.getDocId();
                if (mWriteInterface.hasSelection(docId)) {
                    showContextMenuOnTextSelection(e, status);
                }
        }
    }
    
    /**
     * Reuses the last saved arrow and target, so it only places the menu sensibly after an earlier
     * successful show.
     */
    @Override
    public void showContextMenuOldPosition(int menuId, View view) {
        this.dismissContextMenu();
        mContextMenu = new ContextMenuContainer(mWriteActivity);
        setMenuItems(menuId, mContextMenu);
        if (mContextMenu.showMenu(menuId, view, this.oldArrowPosition, this.oldLocation.x, this.oldLocation.y)) {
            mContextMenu.setCurrentMenuId(menuId);
        }
    }
    
    /**
     * The cell, shape and table hooks have empty bodies here, so ON_SHAPE in showContextMenu shows
     * nothing.
     */
    @Override
    public void showContextMenuOnCell(final MotionEvent e, final int status) {
    }
    
    @Override
    public void showContextMenuOnShape(MotionEvent e) {
    }
    
    @Override
    public void showContextMenuOnTable(MotionEvent e) {
    }
    
    @Override
    public void showContextMenuOnText(MotionEvent e, final SelectionState status) {
        InputMethodManager inputManager = (InputMethodManager)mWriteActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method is not yet accepting text, placement is retried once after 300 ms on
        // the activity's handler, using the captured status. The MotionEvent is not used on either
        // path.
        if(!inputManager.isAcceptingText()){
            // wait for the input method before placing the menu
            mWriteActivity.getHandler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    WriteContextMenuHandler.this.showContextMenuOnText(status);
                }
            }, 300);
        }else{
            this.showContextMenuOnText(status);
        }
    }

    @Override
    public void showContextMenuOnText(final SelectionState status) {
        // The native bounds are shifted by the visible rect's origin so that both values share one
        // coordinate frame for the intersection and room checks.
        Rect rect = WriteUtils.getVisibleBounds(mWriteActivity);
        int menuHeight = ContextMenuDimens.getContextMenuHeight(this.mWriteActivity);    
        
        Bounds bounds = this.mNativeBounds;
        // The boolean picks which end of the range is reported. The selection code pairs true with
        // the left handle and false with the right.
        this.mWriteInterface.modelToScreen(this.mWriteActivity.getDocId(), true, bounds);
        bounds.moveBy(rect.left, rect.top);
        
        // check the caret in the visible region
        if(!rect.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)){
            // Leaves any menu that is already open untouched.
            return;
        }
             
        int menuTargetY = 0;
        int arrowPosition;
        
        Rect windowRect = new Rect();
        this.mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        
        final int screenWidth = (int) DisplayUtils2.getScreenSize(mWriteActivity)[0];
        final int screenHeight = (int) DisplayUtils2.getScreenSize(mWriteActivity)[1];
        final int decorViewWidth = this.mWriteActivity.getWindow().getDecorView().getMeasuredWidth();
        final int decorViewHeight = this.mWriteActivity.getWindow().getDecorView().getMeasuredHeight();
        
        int menuTargetX = bounds.left;
        
        // show the menu above the caret if there is room, else below it
        if (bounds.top - menuHeight > rect.top) {
            menuTargetY += bounds.top;
            arrowPosition = 2;
        } else {
            menuTargetY += bounds.bottom;
            WriteView view = this.mWriteView;
            if (view.getCaret() != null && view.isCaretHandlerVisible()) {
                // Adding the handle height keeps the menu from covering the caret handle when it
                // is shown.
                menuTargetY += view.getCaret().getHandlerHeight();
               
            }
            arrowPosition = 1;
        }
        


        // The window frame offset is removed only when the frame starts past the screen edge and
        // the decor view is smaller than the screen, as in a windowed or inset layout.
        if(windowRect.top > 0 && screenHeight > decorViewHeight){
            menuTargetY -= windowRect.top;
        }
        if(windowRect.left > 0 && screenWidth > decorViewWidth){
            menuTargetX -= windowRect.left;
        }     

        int contextMenuId = this.getContextMenuID(status);

        int[] locationXY = new int[2];
        // The decor view's on-screen position is also subtracted, so the final target is relative
        // to the decor view before it goes to showContextMenu.
        mWriteActivity.getWindow().getDecorView().getLocationOnScreen(locationXY);
        menuTargetX -= locationXY[0];
        menuTargetY -= locationXY[1];
        
        this.showContextMenu(contextMenuId, mWriteView, arrowPosition, menuTargetX, menuTargetY);
    }
    

    /**
     * Same placement as the caret path, but anchored at a selection end and pushed below by the
     * selection handle height when there is no room above. Unlike the caret path, it does not
     * subtract the decor view's screen location.
     */
    @Override
    public void showContextMenuOnTextSelection(int menuID, final SelectionState status) {
        final SelectionHandler selHandler = this.mWriteView.getSelectionHandler();
        AbstractWriteActivity activity = this.mWriteActivity;
        WriteInterface ni = this.mWriteInterface;
        Rect rect = WriteUtils.getVisibleBounds(this.mWriteActivity);
        int menuHeight = ContextMenuDimens.getContextMenuHeight(activity);
        Rect windowRect = new Rect();
        this.mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        
        final int screenWidth = (int) DisplayUtils2.getScreenSize(mWriteActivity)[0];
        final int screenHeight = (int) DisplayUtils2.getScreenSize(mWriteActivity)[1];
        final int decorViewWidth = this.mWriteActivity.getWindow().getDecorView().getMeasuredWidth();
        final int decorViewHeight = this.mWriteActivity.getWindow().getDecorView().getMeasuredHeight();
        int menuTargetX = 0;
        int menuTargetY = 0;

        int arrowPosition = 2;
        boolean needToShow = false;
        
        // In these states the menu anchors to whichever handle is visible. In any other state it
        // anchors to the selection end.
        final boolean dragging = status == SelectionState.NONE
                || status == SelectionState.ON_CARET
                || status == SelectionState.ON_LEFT;
             
        if (dragging) {
            // The left handle wins when both are visible, so the start of the range, requested
            // with true, becomes the anchor.
            if (selHandler.isVisibleLeft()) {
                Bounds bounds = this.mNativeBounds;
                ni.modelToScreen(activity.getDocId(), true, bounds);
                bounds.moveBy(rect.left, rect.top);
                menuTargetX += bounds.left;
                if(bounds.top - menuHeight > rect.top){
                    menuTargetY += bounds.top;
                    arrowPosition = 2;
                } else {
                   menuTargetY += bounds.bottom + selHandler.getHeight();
                   arrowPosition = 1;
                }
                needToShow = true;
            } else if (selHandler.isVisibleRight()) {
                Bounds bounds = this.mNativeBounds;
                ni.modelToScreen(activity.getDocId(), false, bounds);
                bounds.moveBy(rect.left, rect.top);
                menuTargetX += bounds.left;
                if(bounds.top - menuHeight > rect.top){
                    menuTargetY += bounds.top;
                    arrowPosition = 2;
                } else {
                    menuTargetY += bounds.bottom + selHandler.getHeight();
                    arrowPosition = 1;
                }
                needToShow = true;
            } else {
                // no handle is visible, so show the menu at the centre of the visible area
                Bounds bounds = this.mNativeBounds;
                ni.modelToScreen(activity.getDocId(), true, bounds);
                bounds.moveBy(rect.left, rect.top);
                // left and top are copied before the second modelToScreen call overwrites the
                // shared bounds with the other end.
                final int left = bounds.left;
                final int top = bounds.top;
                
                ni.modelToScreen(activity.getDocId(), false, bounds);
                bounds.moveBy(rect.left, rect.top);

                // If the span from the start's top-left to the end's bottom-right does not meet
                // the visible rect, needToShow stays false and no menu is shown.
                if (rect.intersects(left, top, bounds.right, bounds.bottom)) {
                    menuTargetX = rect.left + (rect.width() / 2);
                    menuTargetY = rect.top + (rect.height() / 2);
                    arrowPosition = 2;
                    needToShow = true;
                }
            }
        } else {
            // This is reached for states other than NONE, ON_CARET and ON_LEFT, and anchors the
            // menu to the end of the selection, requested with false.
            Bounds bounds = this.mNativeBounds;
            ni.modelToScreen(activity.getDocId(), false, bounds);
            bounds.moveBy(rect.left, rect.top);
            menuTargetX = bounds.left;
            if(bounds.top - menuHeight > rect.top){
                menuTargetY = bounds.top;
                arrowPosition = 2;
            } else {
                menuTargetY = bounds.bottom + selHandler.getHeight();
                arrowPosition = 1;
            }
            needToShow = true;
        }
        if(windowRect.top > 0 && screenHeight > decorViewHeight){
            menuTargetY -= windowRect.top;
        }
        if(windowRect.left > 0 && screenWidth > decorViewWidth){
            menuTargetX -= windowRect.left;
        }     

        // The window offsets are applied even when nothing is shown; they only matter when
        // needToShow is true.
        if (needToShow) {
            int contextMenuId = menuID;

            this.showContextMenu(contextMenuId, mWriteView, arrowPosition, menuTargetX, menuTargetY);
        }
    }

    
   /**
    * The MotionEvent is ignored; the menu id comes from getContextMenuID, which depends only on
    * whether a selection exists.
    */
   @Override
    public void showContextMenuOnTextSelection(MotionEvent e, SelectionState status) {
        showContextMenuOnTextSelection(this.getContextMenuID(status), status);
   }

   @Override
   public void showContextMenuOnTextSelection(SelectionState status) {
       showContextMenuOnTextSelection(this.getContextMenuID(status), status);      
   }
    
}
