/*
 * Help action: doIt passes NetworkDialogHelper.showNetworkDialog a Runnable that starts the help
 * Intent built by IntentHelper with argument 1. The constructor registers the action under
 * R.id.calc_act_help.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;

/** Opens the calc help. */
public final class HelpAction extends CalcAction {

	@Override
	protected final void doIt(ActionExtras extras) {
		NetworkDialogHelper.showNetworkDialog(this.getCalcActivity(), new Runnable() {
			@Override
			public final void run() {
				Intent intent = IntentHelper.createHelpIntent(getCalcActivity(), 1);
				getCalcActivity().startActivity(intent);
			}
		}, false);
	}

	public HelpAction(TFActivity container, int actionID) {
		super(container, R.id.calc_act_help);
	}
}
