/*
 * Handles the dialog's buttons: positive runs action 9999014 after setting load state 3, neutral
 * closes the document and redirects to reopenIntent, and any other button does nothing.
 */
package com.tf.thinkdroid.write.ni.editor;

import android.content.DialogInterface;

/**
 * The answer to "save before reopening?": yes saves (the save's end reopens the kept intent), no
 * closes the document and reopens the kept intent at once.
 */
class WriteBufferedBitmapEditorActivity$6 implements DialogInterface.OnClickListener {
	final WriteBufferedBitmapEditorActivity activity;

	WriteBufferedBitmapEditorActivity$6(WriteBufferedBitmapEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The load state is set before the action starts, so it is already in place whenever
			// that action's end reads it.
			activity.setLoadState(3);
			activity.getWriteActionManager().performAction(9999014, null);
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			activity.closeCurrentDocument();
			// The intent is set on the activity before redirecting, so getIntent returns the
			// reopened one.
			activity.setIntent(activity.reopenIntent);
			activity.redirectIntent(activity.reopenIntent);
		}
	}
}
