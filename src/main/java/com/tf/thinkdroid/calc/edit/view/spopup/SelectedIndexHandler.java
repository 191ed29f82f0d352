/*
 * Applies the index chosen in a spinner. The apply item passes the spinner's selection to its own
 * ActionItem under the key index. The back action restores the saved menu state.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;

final class SelectedIndexHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        if(itemId == this.owner.itemIds[64]) {
            ActionExtras extras = new ActionExtras();
            extras.put("index", this.item.getSelected());
            // The ActionItem is looked up by the selected id in the content at itemIds[63], so
            // that content must contain the item at itemIds[64].
            ActionItem action = (ActionItem)this.owner.depthMenu.getContent(this.owner.itemIds[63]).findItemById(itemId);
            action.onAction(extras);
        } else if(itemId == R.id.common_action_back) {
            this.owner.restoreMenuState();
        }

    }

    SelectedIndexHandler(CalcPopupMenuHelper helper, SpinnerItem2 spinner) {
        this.owner = helper;
        this.item = spinner;
    }

    final CalcPopupMenuHelper owner;
    final SpinnerItem2 item;
}
