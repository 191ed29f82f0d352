/*
 * Holds the extra value, 0 when new.
 */
package com.tf.cvchart.doc.rec;

/** The extra value of an axis's text options. */
public class TextOptionExtraRec {

	public short value;
}
