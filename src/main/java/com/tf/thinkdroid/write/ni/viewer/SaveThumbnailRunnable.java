/*
 * Defers a call to the activity's saveThumbnail until this runnable is run.
 */
package com.tf.thinkdroid.write.ni.viewer;

class SaveThumbnailRunnable implements Runnable
{
	
	final AbstractWriteActivity owner;
	
	SaveThumbnailRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.saveThumbnail();
	}
	
}
