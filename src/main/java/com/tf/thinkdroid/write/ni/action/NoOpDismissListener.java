/*
 * Dismiss handler that ignores the dismiss event; it only stores the action manager passed to its
 * constructor.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {
	final WriteViewerActionManager manager;

	NoOpDismissListener(WriteViewerActionManager manager_) {
		this.manager = manager_;
	}

	public void onDismiss(DialogInterface dialog) {
	}
}
