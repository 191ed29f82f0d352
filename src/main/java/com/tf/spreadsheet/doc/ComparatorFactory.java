/*
 * Lazily creates one shared StringComparator; the method is synchronized so that concurrent first
 * calls cannot create two.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.StringComparator;

/** Gives the comparator that cell texts are sorted by. */
public class ComparatorFactory {

	private static StringComparator comparator;

	public static synchronized StringComparator getComparator() {
		if (comparator == null)
			comparator = new StringComparator();
		return comparator;
	}
}
