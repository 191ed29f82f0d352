/*
 * Asks the activity to show the soft keyboard; unlike the guarded tasks in this package, it runs
 * without checking the activity state.
 */
package com.tf.thinkdroid.write.ni.edit;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

class ShowSoftKeyboardTask implements Runnable {

	final WriteEditEventHandler owner;
	final AbstractWriteActivity activity;

	ShowSoftKeyboardTask(WriteEditEventHandler theOwner, AbstractWriteActivity abstractWriteActivity) {
		owner = theOwner;
		activity = abstractWriteActivity;
	}



	@Override
	public void run() {
		activity.showSoftKeyboard();
	}

}
