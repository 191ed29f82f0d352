/*
 * Exports the document as PDF to the caller's path for printing and records the outcome on the
 * activity. It returns early when no session manager was supplied or when the activity is
 * finishing or destroyed. A native result of 11 shows a print-failure toast, and any other result
 * sets the activity's save-PDF-for-print flag.
 */
package com.tf.thinkdroid.write.ni.action;

import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;

class PdfPrintPreparedRunnable implements Runnable {

	final WriteViewerActionManager manager;
	final DocumentSessionManager documentSessionManager;
	final String pdfExportFilePath;

	PdfPrintPreparedRunnable(WriteViewerActionManager manager_, DocumentSessionManager documentSessionManager_,
			String pdfExportFilePath_) {
		this.manager = manager_;
		this.documentSessionManager = documentSessionManager_;
		this.pdfExportFilePath = pdfExportFilePath_;
	}

	public void run() {
		if (documentSessionManager == null) {
			return;
		}

		// User can finish during wait for pdf saving
		if (manager.mWriteActivity.isFinishing() || manager.mWriteActivity.isDestroyed()) {
			return;
		}

		// Unlike the temporary-file exports, this call writes to the caller's path and passes true
		// as its last argument.
		int exportResult = manager.mNativeInterface.saveAsPDF(manager.mWriteActivity.getDocType(),
				manager.mWriteActivity.getDocId(), pdfExportFilePath, 0, manager.mWriteActivity.getTotalPageCount(),
				true);
		if (exportResult == 11) {
			String string = manager.mWriteActivity.getResources().getString(R.string.msg_print_fail);
			Toast.makeText(manager.mWriteActivity, string, Toast.LENGTH_SHORT).show();
		} else {
			manager.mWriteActivity.setSavePdfForPrint(true);
		}
	}
}
