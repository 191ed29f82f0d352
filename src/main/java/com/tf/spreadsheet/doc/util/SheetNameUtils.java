/*
 * Tests a sheet name character by character against the quoting rule.
 */
package com.tf.spreadsheet.doc.util;

/** Rules for sheet names in references. */
public final class SheetNameUtils {

	private SheetNameUtils() {
	}

	/** Whether a reference must quote the name: it holds more than letters, digits, _ and ., or starts with a digit. */
	public static boolean needsQuotes(String name) {
		// An empty name, or one that starts with an apostrophe, gives false.
		if (name.length() == 0 || name.startsWith("'"))
			return false;
		if (Character.isDigit(name.charAt(0)))
			return true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Letters of any script count: "Sheet 1" needs quotes for its space, "Sales_Q1" does
			// not.
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.')
				return true;
		}
		return false;
	}
}
