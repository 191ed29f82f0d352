/*
 * Holds a frame's type code, which is 0 (plain) when new and is changed through setFrameType or
 * directly.
 */
package com.tf.cvchart.doc.rec;

/** A frame around a part of the chart: its type (0 plain, 4 with a shadow; 2 the chart area). */
public class FrameRec {

	public short frameType;

	public void setFrameType(short frameType) {
		this.frameType = frameType;
	}
}
