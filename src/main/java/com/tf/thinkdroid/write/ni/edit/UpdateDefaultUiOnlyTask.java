/*
 * Refreshes the default UI through the owner's status manager, skipping it when the activity is
 * missing, finishing or destroyed.
 */
package com.tf.thinkdroid.write.ni.edit;

class UpdateDefaultUiOnlyTask implements Runnable {

	final WriteEditEventHandler owner;

	UpdateDefaultUiOnlyTask(WriteEditEventHandler theOwner) {
		owner = theOwner;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		owner.mWriteStatusManager.updateDefaultUI();
	}

}
