/*
 * Opens the help screen as this action's fallback, passing the launch through the network dialog
 * helper instead of starting it directly.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;

/**
 * Show help
 * 
 *
 */
public final class HelpAction extends ShowAction {

	@Override
	protected boolean runFallback(ActionExtras extra) {
		// The help activity launch is wrapped in a Runnable and handed to the dialog helper rather
		// than started here.
		Runnable helpRunnable = new Runnable() {

			@Override
			public void run() {
				Intent intent = IntentHelper.createHelpIntent(getShowActivity(), 3);
				getShowActivity().startActivity(intent);
			}
		};
		NetworkDialogHelper.showNetworkDialog(getShowActivity(), helpRunnable, false);
		// Reports the action as handled whatever the dialog does.
		return true;
	}

	/**
	 * Constructor.
	 * 
	 * @param showActivity ShowActivity.
	 * @param actionId int.
	 */
	public HelpAction(ShowActivity showActivity, int actionId) {
		// The actionId argument is ignored and the fixed help resource id is used.
		super(showActivity, R.id.show_action_help);
	}
}
