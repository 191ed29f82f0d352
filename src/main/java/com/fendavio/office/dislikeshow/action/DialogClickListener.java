/*
 * Listener for the OK button of DialogAction dialogs. It reads the value with getDialogValue and
 * passes it to applyResult, which stores it and posts the result task.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

	final DialogAction owner;

	DialogClickListener(DialogAction dialogActioni)
	{
		owner = dialogActioni;
	}

	@Override
	public final void onClick(DialogInterface dialog, int paramInt)
	{
		Object result = owner.getDialogValue((AlertDialog)dialog);
		owner.applyResult(result);
	}
}
