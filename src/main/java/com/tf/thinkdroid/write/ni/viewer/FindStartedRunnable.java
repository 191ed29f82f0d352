/*
 * When a search starts, saves whether the find area was drawn into mIsDrawFindArea, hides the
 * area, then tells the event handler with restart.
 */
package com.tf.thinkdroid.write.ni.viewer;

class FindStartedRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	final int restart;
	
	FindStartedRunnable(AbstractWriteActivity owner, int restart) {
		super();
		this.owner = owner;
		this.restart = restart;
	}

	@Override
	public void run()
	{
		owner.mIsDrawFindArea = owner.writeView.isDrawFineArea();
		owner.writeView.setDrawFindArea(false);
		owner.eventHandler.onFindStarted(restart);
	}
}
