/*
 * Runnable holding an action bar manager and a checked flag. When run, it sets the send_dropbox
 * item's selected state to that flag and then refreshes the bar so the change appears.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.ActionBarManager;

final class CalcEditorActivity$9 implements Runnable {
    final CalcEditorActivity activity;
    final ActionBarManager actionItem;
    /**
     * Fixed at construction, and applied unchanged each time run is called.
     */
    final boolean checked;

    CalcEditorActivity$9(CalcEditorActivity activity, ActionBarManager actionItem, boolean checked) {
        this.activity = activity;
        this.actionItem = actionItem;
        this.checked = checked;
    }

    @Override
    public final void run() {
        this.actionItem.setSelected(R.id.send_dropbox, this.checked);
        this.actionItem.refresh();
    }
}
