/*
 * Re-syncs the view to the current selection and restarts the caret, unless the activity is gone.
 */
package com.tf.thinkdroid.write.ni.editor;

/** After the view's size changed, the caret is drawn where the document's selection is now. */
class WriteBufferedBitmapEditorActivity$16 implements Runnable {
	final WriteBufferedBitmapEditorActivity activity;

	WriteBufferedBitmapEditorActivity$16(WriteBufferedBitmapEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isDestroyed() || activity.isFinishing()) {
			return;
		}
		// The view is moved to the selection before the caret restarts, so the caret starts where
		// the selection now is.
		activity.getWriteView().syncMoveForCurrentSelection();
		activity.getWriteView().getCaret().start();
	}
}
