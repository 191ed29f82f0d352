/*
 * Holds which series part is linked (fixed at construction), its reference type and its formula
 * text.
 */
package com.tf.cvchart.doc.rec;

/** Where a series part (0 name, 1 values, 2 categories, 3 bubble sizes) takes its data: 1 typed in, 2 a formula. */
public class LinkedDataRec {

	public final byte id;
	public byte referenceType;
	public String formula;

	public LinkedDataRec(byte id) {
		this.id = id;
	}
}
