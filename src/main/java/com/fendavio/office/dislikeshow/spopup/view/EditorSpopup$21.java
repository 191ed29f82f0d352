/*
 * Handles a notepad popup. Showing the popup sets the state manager's popupHidden flag. Two items
 * open depth pages: the line-size item opens the itemIds[21] page with 2, and the item id given at
 * construction opens the itemIds[24] page with 3. These pairs match the back listeners that close
 * the same pages. Dock, tab, value and hide events are ignored.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.TabActionListener;

public final class EditorSpopup$21 implements TabActionListener {
    final EditorSpopup host;
    final int itemId;

    public EditorSpopup$21(EditorSpopup editorSpopup, int itemId) {
        this.host = editorSpopup;
        this.itemId = itemId;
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
        // The flag is written on every show and is never cleared by this listener, since
        // onPopupHidden does nothing.
        this.host.activity.getStateManager().popupHidden = true;
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onItemSelected(int popupId, int selectedId) {
        // Line size is tested first, so if the constructor's item id equalled it, the itemIds[21]
        // page would open.
        if (selectedId == R.id.notepad_action_line_size) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[21], 2);
        } else if (selectedId == this.itemId) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[24], 3);
        }
    }
}
