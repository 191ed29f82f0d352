/*
 * Keeps the action and the activity in package-visible fields for GoToCellAction$1$1. onDismiss
 * posts that task to the activity's handler, so it runs on a later turn of the handler, after the
 * dismissal.
 */
package com.tf.thinkdroid.calc.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.calc.CalcViewerActivity;

/** When the go-to dialog closes, the book view hears of it once the dialog is gone. */
final class GoToCellAction$1 implements DialogInterface.OnDismissListener {

	final GoToCellAction action;
	final CalcViewerActivity activity;

	GoToCellAction$1(GoToCellAction action, CalcViewerActivity activity) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.getHandler().post(new GoToCellAction$1$1(this));
	}
}
