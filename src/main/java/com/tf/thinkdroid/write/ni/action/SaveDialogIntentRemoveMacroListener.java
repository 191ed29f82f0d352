/*
 * Dialog button handler that starts the save dialog activity for a result under the stored action
 * id, then asks the native interface to remove macros from the current document. The macro removal
 * runs right after the launch, not when a result arrives.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentHelper;

class SaveDialogIntentRemoveMacroListener implements DialogInterface.OnClickListener {
	final WriteViewerActionManager manager;
	final Intent saveDlgIntent;
	final int actionId;

	SaveDialogIntentRemoveMacroListener(WriteViewerActionManager manager, Intent saveDlgIntent_, int actionId_) {
		this.manager = manager;
		this.saveDlgIntent = saveDlgIntent_;
		this.actionId = actionId_;
	}

	public void onClick(DialogInterface dialog, int which) {
		IntentHelper.startActivityForResultSafely(this.manager.mWriteActivity, this.saveDlgIntent, this.actionId);
		this.manager.mNativeInterface.removeMacro(this.manager.mWriteActivity.getDocId());
	}
}
