/*
 * Marks the host's tabChanged flag and closes the depth page keyed by itemIds[23] with the value
 * 1. That page is the one the format popup opens from itemIds[22].
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$23 implements ItemSelectionListener {
    final EditorSpopup host;

    EditorSpopup$23(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.tabChanged = true;
            this.host.spopupManager.hideDepthContent(this.host.activity.itemIds[23], 1);
        }
    }
}
