/*
 * Asks the document session manager, when one exists, to load and cache document info; with no
 * manager it does nothing.
 */
package com.tf.thinkdroid.write.ni.viewer;

class LoadDocumentInfoRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	LoadDocumentInfoRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.documentSessionManager != null) {
			owner.documentSessionManager.loadAndCacheDocumentInfo();
		}
	}
	
}
