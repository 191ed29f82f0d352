/*
 * Closes one depth page when the back item is chosen. It passes 6 when ImageEffects is available
 * and 5 otherwise, the same test the format popup listener uses when opening the effects page, so
 * the values on both ends match.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$12 implements ItemSelectionListener {
    final DepthContent content;
    final EditorSpopup host;

    EditorSpopup$12(EditorSpopup editorSpopup, DepthContent depthContent) {
        this.host = editorSpopup;
        this.content = depthContent;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.content.getId(), ImageEffects.isAvailable() ? 6 : 5);
        }
    }
}
