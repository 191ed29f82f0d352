/*
 * Opens the help screen by starting the intent that IntentHelper builds from the activity and the
 * fixed value 2.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentHelper;

class HelpRunnable implements Runnable {
	final WriteViewerActionManager manager;

	HelpRunnable(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void run() {
		Intent intent = IntentHelper.createHelpIntent(manager.mWriteActivity, 2);
		manager.mWriteActivity.startActivity(intent);
	}
}
