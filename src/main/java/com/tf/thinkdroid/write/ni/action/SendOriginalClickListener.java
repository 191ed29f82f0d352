/*
 * Dialog button handler that sends the original document through the action manager, passing the
 * write activity explicitly to the send call.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class SendOriginalClickListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;

	SendOriginalClickListener(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		manager.sendOriginalDocument(manager.mWriteActivity);
	}
}
