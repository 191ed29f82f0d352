/*
 * Dialog button handler that takes no action on click and only holds the action manager given at
 * construction.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;

	DismissClickListener(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
	    // Nothing to do
	}
}
