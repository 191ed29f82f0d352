/*
 * Closes the depth page keyed by itemIds[21] with the value 2 when the back item is chosen, the
 * same pair the notepad popup listener uses to open it; other selections are ignored.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

public final class EditorSpopup$19 implements ItemSelectionListener {
    final EditorSpopup host;

    public EditorSpopup$19(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.host.activity.itemIds[21], 2);
        }
    }
}
