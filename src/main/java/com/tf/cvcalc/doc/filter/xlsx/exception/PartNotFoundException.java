/*
 * Checked and carrying only its message, which is passed to Exception unchanged.
 */
package com.tf.cvcalc.doc.filter.xlsx.exception;

/** A part that a relationship names is not in the package. */
public class PartNotFoundException extends Exception {

	public PartNotFoundException(String message) {
		super(message);
	}
}
