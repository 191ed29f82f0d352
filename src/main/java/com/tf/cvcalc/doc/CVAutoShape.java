/*
 * An AutoShape whose getObjectProperty reads a property by its key through the inherited get, such
 * as FORM_CONTROL for a form control.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.AutoShape;

/** An autoshape on a sheet; a form control (check box, list ...) keeps its control under FORM_CONTROL. */
public class CVAutoShape extends AutoShape {
	/** The property key of the form control that the shape stands for. */
	public static final int FORM_CONTROL = 1001;

	public CVAutoShape(int shapeType) {
		super(shapeType);
	}

	public Object getObjectProperty(int key) {
		return get(key);
	}
}
