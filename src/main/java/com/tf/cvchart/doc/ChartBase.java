/*
 * Lets renderers take a chart's placed shapes without knowing its concrete class.
 */
package com.tf.cvchart.doc;

import com.tf.drawing.ShapeList;

/** A chart as its renderers see it: the shapes placed on it, each by its bounds within the chart. */
public interface ChartBase {

	ShapeList getShapes();
}
