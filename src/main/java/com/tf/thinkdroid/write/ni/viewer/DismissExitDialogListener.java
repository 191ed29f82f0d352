/*
 * Click handler for the exit dialog that just closes it, leaving the activity open and its state
 * unchanged.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.Dialog;
import android.view.View;

class DismissExitDialogListener implements View.OnClickListener
{
	final AbstractWriteActivity owner;
	final Dialog exitDialog;
	
	DismissExitDialogListener(AbstractWriteActivity owner, Dialog exitDialog) {
		super();
		this.owner = owner;
		this.exitDialog = exitDialog;
	}

	@Override
	public void onClick(View v) {
		exitDialog.dismiss();
	}

}
