package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class ControlShapeBackHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        // Only back is handled; it restores state through the owning handler's helper.
        if(itemId == R.id.common_action_back) {
            this.owner.owner.restoreMenuState();
        }

    }

    /**
     * The owning handler is kept to reach its helper.
     */
    ControlShapeBackHandler(ControlShapeHandler handler) {
        this.owner = handler;
    }

    final ControlShapeHandler owner;
}
