/*
 * Wraps a mutable list of series entries kept in the order they were inserted.
 */
package com.tf.cvchart.doc;

import java.util.ArrayList;
import java.util.List;

/** The series entries of a chart, in the order read. */
public class SeriesList {

	public final List<Series> items = new ArrayList<Series>();
}
