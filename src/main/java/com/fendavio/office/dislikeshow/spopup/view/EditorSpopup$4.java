/*
 * Closes the arrange depth page keyed by itemIds[12] with the value 1 when the back item is
 * chosen, the same pair the format popup uses to open it.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$4 implements ItemSelectionListener {
    final EditorSpopup host;

    EditorSpopup$4(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.host.activity.itemIds[12], 1);
        }
    }
}
