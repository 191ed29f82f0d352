/*
 * Dialog button handler whose onClick does nothing; the action manager it receives is only stored
 * as a field.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final WriteViewerActionManager manager;

	NoOpClickListener(WriteViewerActionManager manager_) {
		this.manager = manager_;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
