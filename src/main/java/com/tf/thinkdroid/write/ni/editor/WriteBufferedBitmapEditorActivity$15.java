/*
 * Runs the action with id 9999014, the same one the reopen dialog's positive answer runs, but only
 * if the session manager reports unsaved changes.
 */
package com.tf.thinkdroid.write.ni.editor;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * The idle timer's work: once the user has left the document alone for the time the preferences
 * give, a modified document is saved in place.
 */
class WriteBufferedBitmapEditorActivity$15 implements Runnable {
	final WriteBufferedBitmapEditorActivity activity;
	final int registerId;
	final AbstractWriteActivity writeActivity;

	WriteBufferedBitmapEditorActivity$15(WriteBufferedBitmapEditorActivity activity, int registerId,
			AbstractWriteActivity writeActivity) {
		this.activity = activity;
		this.registerId = registerId;
		this.writeActivity = writeActivity;
	}

	@Override
	public void run() {
		// A timer can fire after the activity is closing, and no save is started then.
		if (activity.isDestroyed() || activity.isFinishing()) {
			return;
		}
		// The modified check comes first, so an idle period with no edits starts no action.
		if (writeActivity.getDocumentSessionManager().isModified()) {
			activity.getWriteActionManager().performAction(9999014, null);
		}
	}
}
