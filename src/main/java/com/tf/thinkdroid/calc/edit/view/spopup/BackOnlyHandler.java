/*
 * Passes the common back action to the owning helper's restoreMenuState and leaves every other
 * selection untouched; it keeps no state beyond that helper.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

/** ItemSelectionListener that only reacts to the back button. */
public final class BackOnlyHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        if (itemId == R.id.common_action_back) {
            owner.restoreMenuState();
        }
    }

    public BackOnlyHandler(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    /**
     * Set once at construction and never replaced.
     */
    final CalcPopupMenuHelper owner;
}
