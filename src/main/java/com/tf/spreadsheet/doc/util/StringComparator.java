/*
 * Wraps a Collator for the default locale. Each compare first sets the strength from
 * caseSensitive, so the flag can change between sorts.
 */
package com.tf.spreadsheet.doc.util;

import java.text.Collator;
import java.util.Comparator;

/** Compares cell texts in the language's order, telling case apart only when caseSensitive. */
public class StringComparator implements Comparator<Object> {

	public boolean caseSensitive;
	private final Collator collator = Collator.getInstance();

	@Override
	public int compare(Object a, Object b) {
		collator.setStrength(caseSensitive ? Collator.TERTIARY : Collator.SECONDARY);
		// String.valueOf compares any object by its text, and null as the text "null".
		return collator.compare(String.valueOf(a), String.valueOf(b));
	}
}
