/*
 * Passes events to a PropertyChangeSupport whose source is this notifier. An event whose old and
 * new values are equal and non-null is not delivered.
 */
package com.tf.cvcalc.doc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

/** Tells the book's listeners (the views) what changed in it: the active sheet, zoom, panes, selection. */
public class BookNotifier {

	public final PropertyChangeSupport support = new PropertyChangeSupport(this);

	public void fireEvent(PropertyChangeEvent event) {
		support.firePropertyChange(event);
	}
}
