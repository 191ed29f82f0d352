/*
 * Runnable holding one auto-scroll step: the event, vertical delta and caret-handler flag captured
 * at construction are replayed into the owner later.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.view.MotionEvent;

class AutoScrollTask implements Runnable {
	final WriteEditEventHandler owner;
	final MotionEvent event;
	final float dy;
	final boolean isCaretHandler;

	AutoScrollTask(WriteEditEventHandler theOwner, MotionEvent theEvent, float theDY, boolean theIsCaretHandler) {
		owner = theOwner;
		event = theEvent;
		dy = theDY;
		isCaretHandler = theIsCaretHandler;
	}



	@Override
	public void run() {
		// Rechecked at run time, so a step posted before auto-scroll was switched off does
		// nothing.
		if (owner.mIsAutoScroll) {
			owner.autoScroll(event, dy, isCaretHandler);
		}
	}
}
