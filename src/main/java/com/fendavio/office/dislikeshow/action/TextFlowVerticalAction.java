/*
 * Action that applies vertical text flow by handing the fixed type 1 to TextFlowAction's
 * applyTextFlow.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * This action sets vertical text flow of a selected shape.
 */
public final class TextFlowVerticalAction extends TextFlowAction {

    public TextFlowVerticalAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_edit_text_flow_vertical);
    }

    /**
     * The extras are not read; the actionId given to the constructor is likewise unused.
     */
    @Override
    protected void doIt(ActionExtras extras) {

        int textType = 1;

        super.applyTextFlow(textType);
    }
}
