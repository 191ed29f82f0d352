/*
 * Dialog button handler that sends the original document by calling the manager's no-argument send
 * method.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class SendOriginalListener implements DialogInterface.OnClickListener {
	final WriteViewerActionManager manager;

	SendOriginalListener(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		manager.sendOriginalDocument();
	}
}
