/*
 * Asks the write interface to go to number mSideSyncFocusedPage + 1 in the current document, for
 * example 4 for a stored 3.
 */
package com.tf.thinkdroid.write.ni.viewer;

class GoToPageRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	GoToPageRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.writeInterface.goToWhatNumber(owner.getDocType(), owner.getDocId(), 0, owner.mSideSyncFocusedPage + 1, 0);
	}
	
}
