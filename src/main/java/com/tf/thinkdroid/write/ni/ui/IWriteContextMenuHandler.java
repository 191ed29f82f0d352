/*
 * Context-menu contract for the editor view. Each showContextMenuOn… method targets one kind of
 * hit: text, a text selection, a table, a cell or a shape. Some take a MotionEvent for the touch
 * point, and others take a menu id or a SelectionState. isHyperlinkExcepted reads the flag that
 * setExceptHyperlinkMenuItem sets.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuInvoker;
import com.tf.thinkdroid.write.ni.WriteEventHandler.SelectionState;

/** Shows the word processor's context menus over text, selections, tables, cells and shapes. */
public interface IWriteContextMenuHandler {
    void dismissContextMenu();

    ContextMenuContainer getContextMenu();

    int getContextMenuHeight();

    TFContextMenu getCurrentContexMenu();

    ContextMenuInvoker getTableEditPopup();

    boolean isHyperlinkExcepted();

    boolean isShowingCurrentContextMenu();

    /**
     * Takes a menu id, a target point and a screen x, and answers whether the menu's arrow can be
     * placed there.
     */
    boolean isValidArrowPosition(int menuId, int x, int y, int screenX);

    void setExceptHyperlinkMenuItem(boolean exceptHyperlinkMenuItem);

    /**
     * Shows the menu centered on the screen instead of at a touch point.
     */
    void showAtScreenCenter(int menuId, View view, int arrowPosition);

    void showContextMenu(int menuId, View view, int arrowPosition, int targetX, int targetY);

    void showContextMenu(MotionEvent e, SelectionState status);

    /**
     * Shows the menu again where it was last placed.
     */
    void showContextMenuOldPosition(int menuId, View view);

    void showContextMenuOnCell(MotionEvent e, int status);

    void showContextMenuOnShape(MotionEvent e);

    void showContextMenuOnTable(MotionEvent e);

    void showContextMenuOnText(MotionEvent e, SelectionState status);

    void showContextMenuOnText(SelectionState status);

    void showContextMenuOnTextSelection(int menuId, SelectionState status);

    void showContextMenuOnTextSelection(MotionEvent e, SelectionState status);

    void showContextMenuOnTextSelection(SelectionState status);
}
