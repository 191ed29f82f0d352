/*
 * Dialog button handler that performs manager action 9999014 and then registers a SendAfterSaveJob
 * with the activity as its after-save job.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class SendAfterSaveListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;

	SendAfterSaveListener(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		manager.performAction(9999014);
		manager.mWriteActivity.setAfterSaveJob(new SendAfterSaveJob(this));
	}
}
