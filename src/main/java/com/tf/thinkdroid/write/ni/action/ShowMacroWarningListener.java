/*
 * Dialog button handler that opens the macro warning dialog and passes along the save-to-online
 * flag that was captured when the listener was created.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class ShowMacroWarningListener implements DialogInterface.OnClickListener {
	final WriteViewerActionManager manager;
	final boolean tempIsSaveToOnline;

	ShowMacroWarningListener(WriteViewerActionManager manager, boolean SAO) {
		this.manager = manager;
		this.tempIsSaveToOnline = SAO;
	}

	public void onClick(DialogInterface dialog, int which) {
		manager.showMacroWarningDialog(tempIsSaveToOnline);
	}
}
