/*
 * Applies a finished search: it moves to the found range, draws the find area only if total is
 * positive, and passes order and total to the event handler.
 */
package com.tf.thinkdroid.write.ni.viewer;

class FindFinishedRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	final int total;
	final int order;
	
	FindFinishedRunnable(AbstractWriteActivity owner, int total, int order) {
		super();
		this.owner = owner;
		this.total = total;
		this.order = order;
	}

	@Override
	public void run()
	{
		if(owner.writeView != null) {
			owner.writeInterface.goToFindRange(owner.getDocId());
			owner.writeView.setDrawFindArea(total > 0);
			owner.eventHandler.onFindFinished(order, total);
		}
	}
	
}
