/*
 * Closes the depth page keyed by itemIds[14] with the value 2 when the back item is chosen, the
 * same pair the format popup uses for its line-width item.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$6 implements ItemSelectionListener {
    final EditorSpopup host;

    EditorSpopup$6(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.host.activity.itemIds[14], 2);
        }
    }
}
