/*
 * Two fixed bounds of one outline group, both counted from 1, that cannot change once built.
 */
package com.tf.cvcalc.doc;

/** A run of rows (or columns) grouped at one outline level: its first and last line, counted from 1. */
public class OutlineGroup {

	public final int start;
	public final int end;

	public OutlineGroup(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
