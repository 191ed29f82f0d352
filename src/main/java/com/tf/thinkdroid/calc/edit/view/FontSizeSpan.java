/*
 * Holds one run's font size in points, fixed at construction.
 */
package com.tf.thinkdroid.calc.edit.view;

/** Marks shape text with the font size (points) of its run, for the run's font when the text is kept. */
public class FontSizeSpan {

	public final float size;

	public FontSizeSpan(float size) {
		this.size = size;
	}
}
