/*
 * Shows the table context menu for the touch event using the owner's currently selected table
 * handler, unless the activity is closing.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.view.MotionEvent;

class ShowTableContextMenuTask implements Runnable {

	final WriteEditEventHandler owner;
	final MotionEvent event;

	ShowTableContextMenuTask(WriteEditEventHandler theOwner, MotionEvent theEvent) {
		owner = theOwner;
		event = theEvent;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		// The flag reads true only while showContextMenuForTable runs.
		owner.mWillShowContextMenu = true;
		owner.showContextMenuForTable(event, owner.mSelectedTableHandler);
		owner.mWillShowContextMenu = false;
	}

}
