/*
 * Takes the same steps as SaveAndExitListener, closing the dialog and setting finishing and
 * mSaved, but runs action 9999014 with an extra true argument. With finishing set,
 * SaveCompleteRunnable then finishes the activity.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.Dialog;
import android.view.View;

import com.tf.thinkdroid.write.ni.action.IWriteActionManager;

class SaveAndExitWithArgListener implements View.OnClickListener
{
	final AbstractWriteActivity owner;
	final Dialog exitDialog;
	final IWriteActionManager actionManager;
	
	SaveAndExitWithArgListener(AbstractWriteActivity owner,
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
		actionManager.performAction(9999014, true);				
	}

}
