/*
 * Holds one run's underline code, fixed at construction; only the byte is stored.
 */
package com.tf.thinkdroid.calc.edit.view;

/** Marks shape text with the kind of underline of its run (FontFormat's UNDERLINE_ codes). */
public class UnderlineTypeSpan {

	public final byte underline;

	public UnderlineTypeSpan(CalcShapeEditTextView view, byte underline) {
		this.underline = underline;
	}
}
