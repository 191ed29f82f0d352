/*
 * For each shape from getShapes, it reads the fill format, turns filling on, sets colour and
 * opacity, and writes the format back. A null list changes nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Fills the selected shapes (those in groups too) with the colour chosen. */
public final class ShapeFillColorAction extends ColorAction {

	public ShapeFillColorAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void applyColor(MSOColor color, float opacity) {
		List shapes = getShapes();
		if (shapes == null)
			return;
		for (Object o : shapes) {
			IShape shape = (IShape) o;
			FillFormat fill = shape.getFillFormat();
			// Filling is switched on so that a colour chosen for an unfilled shape shows.
			fill.setFilled(true);
			fill.setColor(color);
			fill.setOpacity(opacity);
			shape.setFillFormat(fill);
		}
	}
}
