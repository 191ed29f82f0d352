/*
 * Takes the selected colour from the extras, writes it back as the new value, hands it to the
 * editor state under this action's id, and marks the popup to stay open.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The font or fill colour picked for a conditional format: the colour row keeps it (the format
 * done action reads it there), and the popup stays open for the rest of the format.
 */
public final class ConditionalFormattingColorAction extends BaseEditorAction {

	public ConditionalFormattingColorAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		setExtraNewValue(extras, getExtraSelected(extras));
		// The value is stored under getActionID(), so each colour action keeps its own entry.
		getEditorActivity().getEditorState().applyValue(getActionID(), getExtraSelected(extras));
		setExtraClosePopup(extras, false);
	}
}
