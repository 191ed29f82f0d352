/*
 * Holds the activity and the event until run, which passes the event to the activity's
 * propertyChange on whatever thread runs the task.
 */
package com.tf.thinkdroid.calc;

import java.beans.PropertyChangeEvent;

/** Hands an event raised off the UI thread to the viewer on the UI thread. */
final class PropertyChangeTask implements Runnable {

	private final CalcViewerActivity activity;
	private final PropertyChangeEvent event;

	PropertyChangeTask(CalcViewerActivity activity, PropertyChangeEvent event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		activity.propertyChange(event);
	}
}
