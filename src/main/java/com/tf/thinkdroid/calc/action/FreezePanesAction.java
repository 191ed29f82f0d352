/*
 * Toggles freeze panes on the active sheet by reading its current flag and asking the book view to
 * set the opposite, so repeated runs alternate on and off.
 */
package com.tf.thinkdroid.calc.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FreezePanesAction extends CalcAction {
	
	@Override
	protected final void doIt(ActionExtras extras) {
		BookView bookView = getCalcActivity().getBookView();
		CVSheet activeSheet = bookView.getActiveSheet();
		bookView.setFreezePanes(!activeSheet.isFreezePanes());
	}
	
	public FreezePanesAction(TFActivity activity, int resourceID) {
		// Registers under the fixed calc_act_freeze_panes id.
		super(activity, R.id.calc_act_freeze_panes);
	}
}
