/*
 * Holds series flags; setBubbles3D changes bit 2 alone, so flags 5 with it switched on become 7.
 */
package com.tf.cvchart.doc.rec;

/** A series format record: its flags (1 smoothed, 2 3-D bubbles, 4 shadow). */
public class SeriesFormatRec {

	public short flags;

	public void setBubbles3D(boolean bubbles3D) {
		flags = (short) (bubbles3D ? flags | 2 : flags & ~2);
	}
}
