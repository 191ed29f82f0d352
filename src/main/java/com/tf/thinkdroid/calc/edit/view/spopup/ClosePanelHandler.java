package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class ClosePanelHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        // Only back is handled; other item ids are ignored.
        if(itemId == R.id.common_action_back) {
            this.owner.restoreMenuState();
        }

    }

    /**
     * The helper is held for the listener's lifetime.
     */
    ClosePanelHandler(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    final CalcPopupMenuHelper owner;
}
