/*
 * Shows a page toast with the value given at construction and the current page read at run time,
 * unless the activity is closing.
 */
package com.tf.thinkdroid.write.ni.edit;

import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;

class ShowPageToastTask implements Runnable {

	final WriteEditEventHandler owner;
	final int value;

	ShowPageToastTask(WriteEditEventHandler theOwner, int theValue) {
		owner = theOwner;
		value = theValue;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		// The UI manager is taken from the activity context, not from the owner's field.
		IWriteUIManager writeUIManager = owner.context.getWriteUIManager();
		int currentPage = owner.writeInterface.getCurrentPage(owner.document.getDocId());
		writeUIManager.showPageToastMessage(value, currentPage);
	}

}
