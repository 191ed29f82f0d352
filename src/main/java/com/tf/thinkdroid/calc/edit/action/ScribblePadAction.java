/*
 * Action whose doIt only looks up the scribble-pad view by id in the editor activity and discards
 * the result.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ScribblePadAction extends BaseEditorAction {
	
	@Override
	protected final void doIt(final ActionExtras extras) {
		getEditorActivity().findViewById(R.id.calc_ui_scribblePad);
	}

	public ScribblePadAction(TFActivity ownerActivity, int id) {
		super(ownerActivity, id);
	}

}
