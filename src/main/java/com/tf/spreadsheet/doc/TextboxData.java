/*
 * Holds a text box's committed text, runs and alignments from ClientTextbox together with its four
 * inner margins, and compares two boxes on all of them.
 */
package com.tf.spreadsheet.doc;

import java.util.Arrays;

/** A shape's rich text as the editor commits it, with the margins of its box. */
public class TextboxData extends ClientTextbox {

	public int insetLeft;
	public int insetTop;
	public int insetRight;
	public int insetBottom;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TextboxData))
			return false;
		TextboxData t = (TextboxData) o;
		return String.valueOf(text).equals(String.valueOf(t.text)) && Arrays.equals(runs, t.runs)
				&& horizontalAlignment == t.horizontalAlignment && verticalAlignment == t.verticalAlignment
				&& insetLeft == t.insetLeft && insetTop == t.insetTop && insetRight == t.insetRight
				&& insetBottom == t.insetBottom;
	}

	@Override
	public int hashCode() {
		// Only the text feeds the hash, so boxes that equals finds equal always hash alike.
		return String.valueOf(text).hashCode();
	}
}
