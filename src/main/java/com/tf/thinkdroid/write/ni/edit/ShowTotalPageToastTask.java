/*
 * Shows a page toast through the activity's UI manager. It passes the document's total page count,
 * read at run time, and the page given at construction, unless the activity is closing.
 */
package com.tf.thinkdroid.write.ni.edit;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class ShowTotalPageToastTask implements Runnable {

	final WriteEditEventHandler owner;
	final AbstractWriteActivity activity;
	final int page;

	ShowTotalPageToastTask(WriteEditEventHandler theOwner, AbstractWriteActivity abstractWriteActivity, int thePage) {
		owner = theOwner;
		activity = abstractWriteActivity;
		page = thePage;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		activity.getWriteUIManager().showPageToastMessage(owner.writeInterface.getTotalPageCount(owner.document.getDocId()),
				page);
	}

}
