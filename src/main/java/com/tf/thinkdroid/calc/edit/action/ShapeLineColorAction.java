/*
 * For each shape from getShapes, it reads the line format, makes it visible, sets colour and
 * opacity, and writes the format back. A null list changes nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Draws the outline of the selected shapes (those in groups too) in the colour chosen. */
public final class ShapeLineColorAction extends ColorAction {

	public ShapeLineColorAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void applyColor(MSOColor color, float opacity) {
		List shapes = getShapes();
		if (shapes == null)
			return;
		for (Object o : shapes) {
			IShape shape = (IShape) o;
			LineFormat line = shape.getLineFormat();
			// The outline is made visible so that a colour chosen for a hidden line shows.
			line.setVisible(true);
			line.setColor(color);
			line.setOpacity(opacity);
			shape.setLineFormat(line);
		}
	}
}
