/*
 * Defers the activity's find-key handling by calling handleFindKey only when this runnable is run.
 */
package com.tf.thinkdroid.write.ni.viewer;

class FindKeyRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	FindKeyRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handleFindKey();
	}
}
