/*
 * Dialog button handler that launches the stored save dialog intent for a result through
 * IntentHelper, passing the stored action id. Unlike the macro-removing variant, it does not call
 * removeMacro on the document.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentHelper;

class StartSaveDialogIntentListener implements DialogInterface.OnClickListener {
	final WriteViewerActionManager manager;
	final Intent saveDlgIntent;
	final int actionId;

	StartSaveDialogIntentListener(WriteViewerActionManager manager, Intent saveDlgIntent_, int actionId_) {
		this.manager = manager;
		this.saveDlgIntent = saveDlgIntent_;
		this.actionId = actionId_;
	}

	public void onClick(DialogInterface dialog, int which) {
		IntentHelper.startActivityForResultSafely(this.manager.mWriteActivity, this.saveDlgIntent, this.actionId);
	}
}
