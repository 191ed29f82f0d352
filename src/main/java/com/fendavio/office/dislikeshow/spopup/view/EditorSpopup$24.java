/*
 * Marks the host's tabChanged flag and closes the font-size depth page keyed by itemIds[9] with
 * the value 2, the same pair the format popup uses when opening it.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$24 implements ItemSelectionListener {
    final EditorSpopup host;

    EditorSpopup$24(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.tabChanged = true;
            this.host.spopupManager.hideDepthContent(this.host.activity.itemIds[9], 2);
        }
    }
}
