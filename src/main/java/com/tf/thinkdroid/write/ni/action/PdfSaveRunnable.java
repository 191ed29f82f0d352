/*
 * Exports the document as PDF to the temporary save path, covering page 0 through the total page
 * count, on the calling thread. It shows a toast only when the native save returns 11.
 */
package com.tf.thinkdroid.write.ni.action;

import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

class PdfSaveRunnable implements Runnable {

	final WriteViewerActionManager manager;

	PdfSaveRunnable(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void run() {

		if (manager.mNativeInterface.saveAsPDF(manager.mWriteActivity.getDocType(), manager.mWriteActivity.getDocId(),
				manager.mWriteActivity.getTempSaveFilePath(), 0, manager.mWriteActivity.getTotalPageCount(), false) == 11) {
			Toast.makeText(manager.mWriteActivity,
					manager.mWriteActivity.getResources().getString(R.string.write_cannot_create_pdf), Toast.LENGTH_SHORT).show();
		}

	}
}
