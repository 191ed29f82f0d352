package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Has no behaviour of its own; it only registers its action id.
 */
public final class ConditionalFormattingManageAction extends BaseEditorAction {

	public ConditionalFormattingManageAction(TFActivity activity, int titleResId) {
		super(activity, R.id.calc_act_conditional_formatting_manage);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		// Nothing to do.
	}
}
