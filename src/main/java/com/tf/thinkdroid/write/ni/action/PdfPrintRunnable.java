/*
 * Checks that a document session manager exists and that the activity is still alive, then hands a
 * PdfPrintJob built around this runnable to a background task. The job reaches the action manager
 * through this runnable's field.
 */
package com.tf.thinkdroid.write.ni.action;

import com.tf.thinkdroid.write.ni.util.WriteAsyncTaskUtils;

class PdfPrintRunnable implements Runnable {
	final WriteViewerActionManager manager;

	PdfPrintRunnable(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void run() {
		if (manager.mWriteActivity.getDocumentSessionManager() == null) {
			return;
		}

		// User can finish during wait for pdf saving
		if (manager.mWriteActivity.isFinishing() || manager.mWriteActivity.isDestroyed()) {
			return;
		}

		PdfPrintJob r = new PdfPrintJob(this);
		WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(manager.mWriteActivity, null, r, null, false);
	}
}
