/*
 * Closes the depth page keyed by itemIds[16] when the back item is chosen, passing 6, the same
 * pair the format popup listener uses to open that page; other selections are ignored.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$1 implements ItemSelectionListener {
    final EditorSpopup host;

    EditorSpopup$1(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.host.activity.itemIds[16], 6);
        }
    }
}
