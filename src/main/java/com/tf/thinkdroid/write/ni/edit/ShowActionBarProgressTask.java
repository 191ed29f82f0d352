/*
 * Switches the screen into a busy state, unless the activity is closing: it hides the edit view,
 * refreshes the action bar if a manager exists, shows the progress indicator and locks full-screen
 * toggling.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.view.View;

import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class ShowActionBarProgressTask implements Runnable {

	final WriteEditEventHandler owner;
	final AbstractWriteActivity writeActivity;

	ShowActionBarProgressTask(WriteEditEventHandler theOwner, AbstractWriteActivity abstractWriteActivity) {
		owner = theOwner;
		writeActivity = abstractWriteActivity;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		// INVISIBLE keeps the view's layout space while it is hidden.
		owner.view.setVisibility(View.INVISIBLE);

		ActionBarManager actionbarManager = writeActivity.getActionbarManager();
		if (actionbarManager != null)
			actionbarManager.refresh();

		writeActivity.setActionBarProgressIndicator(true);
		writeActivity.fullScreener.setLocked(true);
	}

}
