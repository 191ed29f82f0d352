package com.tf.cvchart.doc;

import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;

/** A chart as a drawing: the shapes placed on it (titles, pictures) laid out in the chart's rectangle. */
public class ChartDoc {

	private final ShapeRange shapes = new ShapeRange();

	public ShapeList getShapes() {
		return shapes;
	}
}
