/*
 * Save-and-exit click handler: closes the exit dialog, sets finishing and mSaved on the activity,
 * then runs action 9999014 through the action manager. Because finishing is set,
 * SaveCompleteRunnable calls finishImpl once the save completes.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.Dialog;
import android.view.View;

import com.tf.thinkdroid.write.ni.action.IWriteActionManager;

class SaveAndExitListener implements View.OnClickListener
{
	final AbstractWriteActivity owner;
	final Dialog exitDialog;
	final IWriteActionManager actionManager;
	
	SaveAndExitListener(AbstractWriteActivity owner,
			Dialog exitDialog, IWriteActionManager actionManager) {
		super();
		this.owner = owner;
		this.exitDialog = exitDialog;
		this.actionManager = actionManager;
	}

	@Override
	public void onClick(View v) {
		exitDialog.dismiss();
		owner.finishing = true;
		owner.mSaved = true;
		actionManager.performAction(9999014);
	}

}
