/*
 * Handles the redo command: when the editor exists and its undo listener reports that a redo is
 * available, it starts a RedoTask, which does the work off the UI thread. The constructor
 * registers under the fixed redo id, not the id argument.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final  class RedoAction extends BaseEditorAction {
	
	public RedoAction(TFActivity activity, int id, ControlFactory control) {
		super(activity, R.id.calc_act_redo, new CalcControl[] {
				control.getControl(9), control.getControl(7), control.getControl(37)});
	}
	
	@Override
	protected final void doIt(ActionExtras extras) {
		Log.d("REDO", "Redo.doIt()");
		CalcEditorActivity editor = getEditorActivity();
		if (editor == null) return;

		if (editor.undoListener.canRedo()) {
			new RedoTask(this).execute();
		}
	}
}
