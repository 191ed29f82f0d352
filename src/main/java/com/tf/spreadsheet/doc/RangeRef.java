/*
 * A CellRange subtype that marks a range as referred to; it copies the given bounds but not the
 * absolute flag.
 */
package com.tf.spreadsheet.doc;

/** A range that a formula or a rule refers to. */
public class RangeRef extends CellRange {

	public RangeRef(CellRange range) {
		super(range);
	}
}
