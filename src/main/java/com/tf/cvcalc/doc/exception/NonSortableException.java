/*
 * Checked and carrying only its message; it may come out of a sheet sort started by an autofilter
 * button.
 */
package com.tf.cvcalc.doc.exception;

/** A range that cannot be sorted; the message tells why (INVALID_MERGED_CELL: merged cells of other sizes). */
public class NonSortableException extends Exception {

	public NonSortableException(String message) {
		super(message);
	}
}
