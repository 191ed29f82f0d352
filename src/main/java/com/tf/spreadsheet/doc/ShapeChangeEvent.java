/*
 * A PropertyChangeEvent whose source is the sheet; create does exactly what the constructor does.
 * The EventObject constructor refuses a null sheet with IllegalArgumentException.
 */
package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeEvent;

/** A change of a shape on a sheet (the sheet its source), which the book tells its listeners. */
public class ShapeChangeEvent extends PropertyChangeEvent {

	public ShapeChangeEvent(Object sheet, String name, Object oldValue, Object newValue) {
		super(sheet, name, oldValue, newValue);
	}

	public static ShapeChangeEvent create(Object sheet, String name, Object oldValue, Object newValue) {
		return new ShapeChangeEvent(sheet, name, oldValue, newValue);
	}
}
