/*
 * When the dialog it listens to is dismissed, sets the activity's finishSaveDialog field back to
 * null.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.DialogInterface;

class DismissSaveDialogListener implements DialogInterface.OnDismissListener
{
	final AbstractWriteActivity owner;
	
	DismissSaveDialogListener(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.finishSaveDialog = null;
	}

}
