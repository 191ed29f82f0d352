/*
 * Hands the common back action to the owning helper's restoreMenuState; selections of other items
 * pass through without effect.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

/** ItemSelectionListener that only reacts to the back button. */
public final class ReturnOnBackHandler implements ItemSelectionListener {
    public ReturnOnBackHandler(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void onItemSelected(int groupId, int itemId) {
               // Reads the field into a local once; the behavior matches using the field directly.
               CalcPopupMenuHelper helper = this.owner;
                if(itemId == R.id.common_action_back) {
                    helper.restoreMenuState();
                }
    }

    final CalcPopupMenuHelper owner;
}
