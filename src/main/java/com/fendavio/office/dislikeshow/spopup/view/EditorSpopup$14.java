/*
 * Closes the depth page keyed by itemIds[17] with the value 1 when the back item is chosen,
 * matching how the slide-transition listener opens it; other selections are ignored.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$14 implements ItemSelectionListener {
    final EditorSpopup host;

    EditorSpopup$14(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.host.activity.itemIds[17], 1);
        }
    }
}
