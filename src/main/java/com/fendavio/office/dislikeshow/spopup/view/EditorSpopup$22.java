/*
 * Reacts only to the popup being shown, by setting the state manager's popupHidden flag. Every
 * other callback, including item selection, is empty, so items chosen in a popup using this
 * listener trigger nothing here. Any behaviour they have must come from other listeners or the
 * items themselves.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.thinkdroid.spopup.v2.TabActionListener;

public final class EditorSpopup$22 implements TabActionListener {
    final EditorSpopup host;

    public EditorSpopup$22(EditorSpopup editorSpopup) {
        this.host = editorSpopup;
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onGuideButtonChanged(int popupId, boolean enabled) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onItemSelected(int popupId, int selectedId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupDocked(int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupHidden(int popupId) {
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
    public final void onPopupShown(int popupId) {
        // The flag is set on each show and is not reset here, because onPopupHidden is empty.
        this.host.activity.getStateManager().popupHidden = true;
    }
}
