/*
 * Runs the document layout for the activity, then sets the owner's open flag, which
 * OpenFinishedTask reads and clears.
 */
package com.tf.thinkdroid.write.ni.edit;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class LayoutOpenTask implements Runnable {

	final WriteEditEventHandler owner;
	final AbstractWriteActivity activity;

	LayoutOpenTask(WriteEditEventHandler theOwner, AbstractWriteActivity abstractWriteActivity) {
		owner = theOwner;
		activity = abstractWriteActivity;
	}



	@Override
	public void run() {
		owner.writeInterface.layout(activity, true, 0);

		// Set only after layout returns, so the flag marks a completed layout.
		owner.mIsOpenFlag = true;
	}

}
