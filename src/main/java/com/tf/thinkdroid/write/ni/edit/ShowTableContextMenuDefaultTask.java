/*
 * Shows the table context menu with no touch event and handler type 13, unless the activity is
 * missing, finishing or destroyed.
 */
package com.tf.thinkdroid.write.ni.edit;

class ShowTableContextMenuDefaultTask implements Runnable {

	final WriteEditEventHandler owner;

	ShowTableContextMenuDefaultTask(WriteEditEventHandler theOwner) {
		owner = theOwner;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		owner.showContextMenuForTable(null, 13);
	}

}
