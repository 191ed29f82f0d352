/*
 * Forwards to the owner's open-completed handling, skipping it when the activity is missing,
 * finishing or destroyed.
 */
package com.tf.thinkdroid.write.ni.edit;

class OpenCompletedTask implements Runnable {

	final WriteEditEventHandler owner;

	OpenCompletedTask(WriteEditEventHandler theOwner) {
		owner = theOwner;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		owner.onOpenCompleted();
	}

}
