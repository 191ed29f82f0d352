/*
 * Splits text on a single character without regular expressions, keeping empty parts.
 */
package com.tf.thinkdroid.calcchart.util;

import java.util.ArrayList;
import java.util.List;

/** String helpers of the chart views. */
public final class StringUtil {

	private StringUtil() {
	}

	/** The parts between the separators, empty ones kept: "a\n\nb" gives "a", "", "b". */
	public static String[] split(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		int from = 0;
		for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, from)) {
			parts.add(text.substring(from, i));
			from = i + 1;
		}
		// The text after the last separator is always added, so "a,b," gives "a", "b", "" and an
		// empty text gives one empty part.
		parts.add(text.substring(from));
		return parts.toArray(new String[parts.size()]);
	}
}
