/*
 * Sets text flow 0 on the selected shapes: doIt calls applyTextFlow with 0, and the constructor
 * ignores viewId in favour of the fixed horizontal-flow id.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class TextFlowHorizontalAction extends TextFlowAction {
    public TextFlowHorizontalAction(ShowEditorActivity activity, int viewId) {
        super(activity, R.id.show_action_edit_text_flow_horizontal);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        applyTextFlow(0);
    }
}
