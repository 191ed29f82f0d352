/*
 * Serves one depth page with a single action item. Back closes the page, read from the
 * DepthContent, with the value 2. Choosing the item id given at construction runs the wrapped
 * ActionItem and then closes the popup.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;

final class EditorSpopup$28 implements ItemSelectionListener {
    final ActionItem action;
    final DepthContent content;
    final int itemId;
    final EditorSpopup host;

    EditorSpopup$28(EditorSpopup editorSpopup, DepthContent depthContent, int itemId, ActionItem actionItem) {
        this.host = editorSpopup;
        this.content = depthContent;
        this.itemId = itemId;
        this.action = actionItem;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.content.getId(), 2);
        }
        // This is a separate if, not an else, so an id equal to the back id would both close the
        // page and run the action. The action receives null, and hide is skipped if the action
        // already closed the popup.
        if (selectedId == this.itemId) {
            this.action.onAction(null);
            if (!this.host.spopupManager.isShowing()) {
                return;
            }
            this.host.spopupManager.hide();
        }
    }
}
