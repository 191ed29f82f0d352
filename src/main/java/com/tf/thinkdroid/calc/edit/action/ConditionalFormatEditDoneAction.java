package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Placeholder for the edit-done button; it does nothing.
 */
public final class ConditionalFormatEditDoneAction extends BaseEditorAction {

    public ConditionalFormatEditDoneAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_conditional_formatting_edit_done);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
    }
}
