/*
 * Holds how a picture fills an area, stretched (1) when new.
 */
package com.tf.cvchart.doc.rec;

/** How a picture fills an area: 1 stretched, 2 stacked, 3 stacked and scaled. */
public class PictureFormatRec {

	public short format = 1;
}
