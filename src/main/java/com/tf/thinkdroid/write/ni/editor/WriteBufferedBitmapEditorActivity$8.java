/*
 * Refreshes the status manager's default UI once, skipped if the activity is destroyed or
 * finishing.
 */
package com.tf.thinkdroid.write.ni.editor;

/** After a save, the title and the menu show the document as saved. */
class WriteBufferedBitmapEditorActivity$8 implements Runnable {
	final WriteBufferedBitmapEditorActivity activity;

	WriteBufferedBitmapEditorActivity$8(WriteBufferedBitmapEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Same guard as the other posted tasks: no UI work after the activity ends.
		if (activity.isDestroyed() || activity.isFinishing()) {
			return;
		}
		activity.getWriteStatusManager().updateDefaultUI();
	}
}
