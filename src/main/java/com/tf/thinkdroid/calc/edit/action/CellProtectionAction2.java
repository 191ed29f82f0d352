/*
 * Binds the fixed cell-protection action id to editor control 28 and ignores the id argument; its
 * doIt body is empty, so running it changes nothing by itself.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class CellProtectionAction2 extends BaseEditorAction {

	public CellProtectionAction2(TFActivity activity, int id,
			ControlFactory control) {
		super(activity, R.id.calc_act_cell_protection,
				new CalcControl[] { control.getControl(28) });
	}

	@Override
	protected final void doIt(ActionExtras extras) {
	}

}
