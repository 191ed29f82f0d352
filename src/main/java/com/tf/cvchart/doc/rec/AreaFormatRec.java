/*
 * Holds an area's fill; a new one is automatic, with the solid pattern and colour 0.
 */
package com.tf.cvchart.doc.rec;

/** How an area of a chart is filled: automatic, or by its pattern (0 none, 1 solid) in its colour (0xRRGGBB). */
public class AreaFormatRec {

	public boolean isAuto = true;
	public short pattern = 1;
	public int foreColor;
}
