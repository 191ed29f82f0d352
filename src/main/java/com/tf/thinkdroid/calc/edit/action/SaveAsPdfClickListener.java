/*
 * Positive-button listener for SaveAsPdfAction's lost-password dialog. A click starts the prepared
 * save-as intent for a result, using the owner action's id as the request code, which is the same
 * launch the action makes directly when there is no password.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.util.IntentHelper;

final class SaveAsPdfClickListener implements DialogInterface.OnClickListener {

	/** SaveAs Intent */
	final Intent intent;
	final CalcViewerActivity activity;
	final SaveAsPdfAction owner;
	
	SaveAsPdfClickListener(SaveAsPdfAction owner, CalcViewerActivity activity, Intent intent){
		this.owner = owner;
	
		this.activity = activity;
		this.intent = intent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked, because the listener is only attached to the positive button.
		IntentHelper.startActivityForResultSafely(activity, intent, owner.getActionID());
	}
}
