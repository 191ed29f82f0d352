/*
 * Dialog button handler whose onClick takes no action; it only holds the action manager passed at
 * construction.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;

	CancelClickListener(WriteViewerActionManager manager_) {
		this.manager = manager_;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
