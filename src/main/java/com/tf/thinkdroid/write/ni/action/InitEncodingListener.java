/*
 * Dialog button handler that resets the encoding file of the current document session and then
 * confirms with a toast. The session comes from the activity's document session manager, so that
 * manager must be non-null when the button is clicked.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;

class InitEncodingListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;

	InitEncodingListener(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		WriteMaintainEncodingUtils
				.initEncodingFile(manager.mWriteActivity.getDocumentSessionManager().getDocumentSession());
		String toastMsg = manager.mWriteActivity.getString(R.string.encoding_initailize_complete);
		manager.mWriteActivity.getWriteUIManager().showToastMessage(toastMsg);
	}

}
