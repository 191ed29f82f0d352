/*
 * Handles the slide-transition popup. OK applies the transition through the activity's
 * slide-transition action and then closes the popup, while the duration item opens the itemIds[17]
 * depth page, which the itemIds[17] back listener closes again. All other callbacks do nothing.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.TabActionListener;

final class EditorSpopup$15 implements TabActionListener {
    final EditorSpopup host;

    EditorSpopup$15(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onGuideButtonChanged(int popupId, boolean enabled) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupDocked(int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupHidden(int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupShown(int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupUndocked(int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onTabActionChanged(int popupId, int tabActionId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onTabActionContentChanged(int popupId, int tabActionId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onValueChanged(Object value, int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onItemSelected(int popupId, int selectedId) {
        if (selectedId == R.id.common_action_ok) {
            // The action runs with an empty ActionExtras, so it relies on the current editor state
            // alone.
            this.host.activity.getAction(R.id.show_action_slide_transition).action(new ActionExtras());
            // The action may already have closed the popup, so hide is called only while it is
            // still showing.
            if (!this.host.spopupManager.isShowing()) {
                return;
            }
            this.host.spopupManager.hide();
        } else if (selectedId == R.id.show_action_slide_transition_duration) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[17], 1);
        }
    }
}
