/*
 * Refreshes the default UI through the activity's status manager when this runnable is run.
 */
package com.tf.thinkdroid.write.ni.viewer;

class UpdateDefaultUiRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	UpdateDefaultUiRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.mWriteStatusManager.updateDefaultUI();
	}
}
