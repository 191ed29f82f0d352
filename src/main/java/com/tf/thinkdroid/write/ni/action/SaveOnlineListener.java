/*
 * Dialog button handler that saves the document back to its session file path with filter type 162
 * and with the save-to-online flag chosen at construction. It then removes macros from the
 * document through the native interface.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;

class SaveOnlineListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;
	final DocumentSessionManager dsm;
	final boolean isSaveToOnline;

	SaveOnlineListener(WriteViewerActionManager manager, DocumentSessionManager manager_, boolean isSaveToOnline_) {
		this.manager = manager;
		this.dsm = manager_;
		this.isSaveToOnline = isSaveToOnline_;
	}

	public void onClick(DialogInterface dialog, int which) {

		manager.save(dsm.getFilePath(), false, 162, isSaveToOnline);
		manager.mNativeInterface.removeMacro(manager.mWriteActivity.getDocId());
	}
}
