/*
 * Two ints, start and fontIndex, make up a run's value: runs with the same pair are equal and hash
 * alike, so they work as map keys and in sets.
 */
package com.tf.spreadsheet.doc.text;

/** A run of rich text: from its first character to the next run's, in a font of the book's font table. */
public class TextRun {

	public final int start;
	public final int fontIndex;

	public TextRun(int start, int fontIndex) {
		this.start = start;
		this.fontIndex = fontIndex;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextRun && ((TextRun) o).start == start && ((TextRun) o).fontIndex == fontIndex;
	}

	@Override
	public int hashCode() {
		// A run starting at 3 in font 2 hashes to 3 * 31 + 2 = 95.
		return start * 31 + fontIndex;
	}
}
