/*
 * Rebuilds the current sub-menu when either of two items is chosen: both ids call updateSubMenu
 * with the helper's currentMenuId, so the same menu is refreshed rather than switched.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

public final class ItemRefreshHandler implements ItemSelectionListener {
    public ItemRefreshHandler(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void onItemSelected(int groupId, int itemId) {
        if(itemId == this.owner.itemIds[123]) {
            this.owner.updateSubMenu(this.owner.currentMenuId);
        } else if(itemId == this.owner.itemIds[124]) {
            this.owner.updateSubMenu(this.owner.currentMenuId);
        }

    }

    final CalcPopupMenuHelper owner;
}
