/*
 * Holds a 3-D bar's riser and taper codes, both 0 when new.
 */
package com.tf.cvchart.doc.rec;

/** The shape of 3-D bars: the riser (0 box, 1 cylinder) and how it tapers (0 none, 1 to the top, 2 at the value). */
public class Bar3DShapeRec {

	public byte riser;
	public byte taper;
}
