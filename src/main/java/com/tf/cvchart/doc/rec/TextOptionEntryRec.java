/*
 * Holds one entry's value, 0 when new.
 */
package com.tf.cvchart.doc.rec;

/** One entry of an axis's text options. */
public class TextOptionEntryRec {

	public short value;
}
