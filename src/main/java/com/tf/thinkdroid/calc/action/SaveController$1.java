/*
 * The dialog acts as its own Cancel listener. A click posts SaveController$1$1 to the activity's
 * handler rather than stopping the export inside the click.
 */
package com.tf.thinkdroid.calc.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * The progress of an export, with a Cancel button that stops it (SaveController$1$1, run on the
 * activity's handler).
 */
final class SaveController$1 extends ProgressDialog implements DialogInterface.OnClickListener {

	final SaveController controller;
	private final CalcViewerActivity activity;

	SaveController$1(SaveController controller, Context context, CalcViewerActivity activity) {
		super(context);
		this.controller = controller;
		this.activity = activity;
		// Added in the constructor so the button exists before the dialog is shown; its label is
		// the app's cancel string.
		setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getHandler().post(new SaveController$1$1(this));
	}
}
