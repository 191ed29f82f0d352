/*
 * On the common back action, shows the content at itemIds[184] with the main menu's current
 * display state rather than calling restoreMenuState; ItemDispatchHandler opens that same content
 * for itemIds[183].
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class LineRestoreHandler implements ItemSelectionListener {
    @Override
    public final void onItemSelected(int groupId, int itemId) {
        if(itemId == R.id.common_action_back) {
            DepthContent content = this.owner.depthMenu.getContent(this.owner.itemIds[184]);
            this.owner.depthMenu.showContent(content, this.owner.mainMenu.getDisplayState());
        }

    }

    LineRestoreHandler(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    final CalcPopupMenuHelper owner;
}
