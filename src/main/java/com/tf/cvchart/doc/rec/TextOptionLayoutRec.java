/*
 * Holds the labels' scale, mode and flags, all 0 when new.
 */
package com.tf.cvchart.doc.rec;

/** The layout of an axis's labels: scale, mode and flags. */
public class TextOptionLayoutRec {

	public short scale;
	public short mode;
	public short flags;
}
