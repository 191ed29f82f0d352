/*
 * Plain field holder for a surface group; both flags start false.
 */
package com.tf.cvchart.doc.rec.charttype;

/** A surface chart group: filled and shaded, or a wireframe. */
public class SurfaceRec extends ChartType {

	public boolean fillSurface;
	public boolean shaded;
}
