/*
 * Closes one depth page when the back item is chosen. The page id is read from the DepthContent
 * given at construction on each back press, and the call passes the value 4. Any other selection
 * is ignored.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

final class EditorSpopup$7 implements ItemSelectionListener {
    final DepthContent content;
    final EditorSpopup host;

    EditorSpopup$7(EditorSpopup editorSpopup, DepthContent depthContent) {
        this.host = editorSpopup;
        this.content = depthContent;
    }

    @Override // com.tf.thinkdroid.spopup.v2.ItemSelectionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_back) {
            this.host.spopupManager.hideDepthContent(this.content.getId(), 4);
        }
    }
}
