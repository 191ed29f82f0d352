/*
 * Posted to show the document's current zoom in a toast, skipped once the activity is gone.
 */
package com.tf.thinkdroid.write.ni.editor;

/** Shows the zoom that the document has now. */
class WriteBufferedBitmapEditorActivity$12 implements Runnable {
	final WriteBufferedBitmapEditorActivity activity;

	WriteBufferedBitmapEditorActivity$12(WriteBufferedBitmapEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Posted work can run after the activity ends, so it returns early instead of touching
		// dead UI.
		if (activity.isDestroyed() || activity.isFinishing()) {
			return;
		}
		activity.getWriteUIManager().showZoomToast(activity.writeInterface.getZoom(activity));
	}
}
