/*
 * Toggles the book view's autofill mode by passing the inverse of its current autoFillMode field
 * to setAutoFillMode.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Turns the autofill mode of the sheet on or off: while it is on, dragging the selection's handle
 * marks the range that the selection's series fills.
 */
public final class AutofillAction extends BaseEditorAction {

	public AutofillAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		EditorBookView view = getEditorActivity().getBookView2();
		// Calling it twice restores the mode it started with.
		view.setAutoFillMode(!view.autoFillMode);
	}
}
