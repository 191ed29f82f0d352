/*
 * Click handler for the exit dialog's confirm choice: it closes the dialog first and then ends the
 * activity through finishImpl.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.Dialog;
import android.view.View;

class ConfirmExitDialogListener implements View.OnClickListener
{
	final AbstractWriteActivity owner;
	final Dialog exitDialog;
	
	ConfirmExitDialogListener(AbstractWriteActivity owner, Dialog exitDialog) {
		super();
		this.owner = owner;
		this.exitDialog = exitDialog;
	}

	@Override
	public void onClick(View v) {
		exitDialog.dismiss();
		owner.finishImpl();
	}

}
