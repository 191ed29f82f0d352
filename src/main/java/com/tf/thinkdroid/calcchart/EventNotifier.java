/*
 * Lets the grid and sheet views pass events on and show or hide the soft keyboard. Each default
 * method forwards to the other, so events arrive in whichever one a host overrides.
 */
package com.tf.thinkdroid.calcchart;

import java.beans.PropertyChangeEvent;

/**
 * Passes a view's events on to whoever listens to the book being shown, and shows or hides the
 * soft keyboard for the view. The sheet views tell their events as fireEvent, the chart data
 * grid as onBookEvent: a host takes them under either name.
 */
public interface EventNotifier {

	default void fireEvent(PropertyChangeEvent event) {
		onBookEvent(event);
	}

	default void onBookEvent(PropertyChangeEvent event) {
		fireEvent(event);
	}

	void hanldeSoftKeyboard(boolean show);
}
