/*
 * Scrolls the view back to the current selection after a delay, unless the activity is finishing
 * or has no view.
 */
package com.tf.thinkdroid.write.ni.editor;

/** Half a second after the orientation changed, the caret's place is shown again on the new screen. */
class WriteBufferedBitmapEditorActivity$3 implements Runnable {
	final WriteBufferedBitmapEditorActivity activity;

	WriteBufferedBitmapEditorActivity$3(WriteBufferedBitmapEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This checks for a null view rather than isDestroyed, unlike the other posted tasks.
		if (activity.isFinishing() || activity.getWriteView() == null) {
			return;
		}
		activity.getWriteView().syncMoveForCurrentSelection();
	}
}
