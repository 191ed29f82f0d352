/*
 * Holds a line's format; whether it is visible is read from the pattern alone.
 */
package com.tf.cvchart.doc.rec;

/**
 * How a chart's line is drawn (a frame's border, an axis line, gridlines): automatic, or by
 * its pattern (0 solid, 5 none) and weight.
 */
public class LineFormatRec {

	/** The pattern of a line that is not drawn. */
	public static final short NONE = 5;

	public boolean auto;
	public short pattern;
	public short weight;

	/** An automatic line. */
	public LineFormatRec() {
		this(true);
	}

	public LineFormatRec(boolean visible) {
		setVisible(visible);
	}

	/** No line. */
	public void setNone() {
		setVisible(false);
	}

	public boolean isVisible() {
		return pattern != NONE;
	}

	/** Shows the line as the chart's automatic line, or hides it. */
	public void setVisible(boolean visible) {
		auto = visible;
		// Visible gives auto true with pattern 0, and hidden gives auto false with pattern 5,
		// which isVisible reads as not drawn.
		pattern = visible ? 0 : NONE;
	}

	public LineFormatRec copy() {
		// Every field is overwritten next, so the copy matches even a line whose fields were set
		// by hand.
		LineFormatRec copy = new LineFormatRec(true);
		copy.auto = auto;
		copy.pattern = pattern;
		copy.weight = weight;
		return copy;
	}
}
