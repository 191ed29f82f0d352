/*
 * Builds and shows a spinner progress dialog for saving. The dialog is stored in the owner's
 * progressDialog field, which DismissProgressTask later cancels and clears. The message depends on
 * the kind of save, and a back press shows a toast instead of closing the dialog.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.app.ProgressDialog;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class ShowSaveProgressTask implements Runnable {

	final WriteEditEventHandler owner;
	final AbstractWriteActivity activity;
	final String message;

	ShowSaveProgressTask(WriteEditEventHandler theOwner, AbstractWriteActivity abstractWriteActivity, String message) {
		owner = theOwner;
		activity = abstractWriteActivity;
		this.message = message;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
						
		owner.progressDialog = new ProgressDialog(activity) {

			// Saving cannot be cancelled; tell the user instead of closing the dialog
			@Override
			public void onBackPressed() {
				owner.mWriteUIManager.showToastMessage(activity.getString(R.string.msg_cannot_cancel_save));
		    }			
		};
		
		// Outside touches never dismiss it, and because onBackPressed is overridden, the
		// cancelable flag does not let the back key close it either.
		owner.progressDialog.setCanceledOnTouchOutside(false);
		owner.progressDialog.setIndeterminate(true);
		owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		owner.progressDialog.setCancelable(true);
		
		
		// Online save uses a general text, PDF-for-print uses the message as given, and any other
		// save puts the message into the saving template.
		if (activity.getDocumentSessionManager().isSaveOnline()) {
			owner.progressDialog.setMessage(activity.getResources().getString(R.string.msg_saving_general));
		} else if (activity.savePdfForPrint()) {
			owner.progressDialog.setMessage(message);
		} else {
			owner.progressDialog.setMessage(activity.getResources().getString(R.string.msg_saving, message));
		}
		
		
		
		owner.progressDialog.setTitle(R.string.tfwrite);
		// Any exception from show is logged and swallowed, leaving the field holding a dialog that
		// is not shown.
		try {
			owner.progressDialog.show();
		} catch (Exception e) {
			Log.i("WriteEditEventHandler", "", e);
		}
	}

}
