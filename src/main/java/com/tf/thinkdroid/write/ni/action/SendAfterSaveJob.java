/*
 * Job that sends the original document through the listener's action manager, passing along its
 * write activity.
 */
package com.tf.thinkdroid.write.ni.action;

class SendAfterSaveJob implements Runnable {

	final SendAfterSaveListener listener;

	SendAfterSaveJob(SendAfterSaveListener listener_) {
		this.listener = listener_;
	}

	public void run() {
		listener.manager.sendOriginalDocument(listener.manager.mWriteActivity);
	}
}
