/*
 * Job that exports the document as PDF to the temporary save path, covering page 0 through the
 * total page count. A native result of 11 is the only one treated as failure, and its toast is
 * posted to the main looper so that it reaches the UI thread whatever thread runs the job.
 */
package com.tf.thinkdroid.write.ni.action;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

class PdfPrintJob implements Runnable {

	final PdfPrintRunnable listener;

	PdfPrintJob(PdfPrintRunnable listener_) {
		this.listener = listener_;
	}

	public void run() {
		if (listener.manager.mNativeInterface.saveAsPDF(listener.manager.mWriteActivity.getDocType(),
				listener.manager.mWriteActivity.getDocId(), listener.manager.mWriteActivity.getTempSaveFilePath(), 0,
				listener.manager.mWriteActivity.getTotalPageCount(), false) == 11) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(
							listener.manager.mWriteActivity,
							listener.manager.mWriteActivity.getResources().getString(R.string.write_cannot_create_pdf),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
