/*
 * Builds a drop-down menu on top of SPopupView. Each addSubMenu call registers an action item and
 * a plain item with the same name and icon, and the calls that follow fill that sub menu.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;

/**
 * The popup of the format toolbar's drop-downs: one page (a tab, its bar hidden) per sub menu,
 * which the toolbar shows under the button that opens it.
 */
public class SPopupMenu extends SPopupView {
    /**
     * Action ids for sub menus count up from 1 with each addSubMenu call: the first sub menu gets
     * 1, the second 2, and so on.
     */
    private int nextSubMenuId = 1;

    public SPopupMenu(Context context) {
        super(context);
    }

    /** A new sub menu, which the items added next go into; answers its id (its page's index). */
    public int addSubMenu(String name, int iconResId, int type) {
        // The returned index comes from addActionItem; nextSubMenuId only supplies the action id.
        int index = addActionItem(name, nextSubMenuId++, iconResId);
        addItem(name, iconResId);
        return index;
    }

    /** The title that the sub menu added last shows over its items. */
    public void setSubMenuTitle(String title, int iconResId) {
        setTitle(title, iconResId, -1);
    }

    public void setItemSelectedState(int actionId, Object state) {
        // Passes actionId and state to setItemState unchanged.
        setItemState(actionId, state);
    }
}
