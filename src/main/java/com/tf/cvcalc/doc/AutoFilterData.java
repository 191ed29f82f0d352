/*
 * Stores the array it is given as is, without copying it.
 */
package com.tf.cvcalc.doc;

/** The values an autofilter column offers to show: the distinct values shown in it, sorted. */
public class AutoFilterData {

	public Object[] values;

	public AutoFilterData(Object[] values) {
		this.values = values;
	}
}
