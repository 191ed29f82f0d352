/*
 * Holds a chart group's 3-D view values, which are all zero and not clustered until a reader sets
 * them; isClustered reads the flag.
 */
package com.tf.cvchart.doc.rec;

/** The 3-D view of a chart group: rotation, elevation, perspective, height and depth in percent, gap, and whether its series stand side by side. */
public class Chart3DRec {

	public short rotation;
	public short elevation;
	public short perspective;
	public short heightPercent;
	public short depthPercent;
	public short gap;
	public boolean clustered;

	public boolean isClustered() {
		return clustered;
	}
}
