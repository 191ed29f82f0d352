package com.tf.thinkdroid.calcchart;

import java.beans.PropertyChangeEvent;

/**
 * Passes a view's events on to whoever listens to the book being shown.
 */
public interface EventNotifier {

	void fireEvent(PropertyChangeEvent event);
}
