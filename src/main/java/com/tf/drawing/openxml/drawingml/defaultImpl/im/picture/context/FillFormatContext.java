/*
 * Holds an unchanging fill setting of a theme style: whether to fill, and the colour when it is
 * fixed.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import java.awt.Color;

/** A fill as a DrawingML style gives it: none, or solid in its colour (null: the colour it is applied with, phClr). */
public class FillFormatContext {

	public final boolean filled;
	public final Color color;

	public FillFormatContext(boolean filled, Color color) {
		this.filled = filled;
		this.color = color;
	}
}
