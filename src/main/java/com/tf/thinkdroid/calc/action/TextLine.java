package com.tf.thinkdroid.calc.action;

import android.graphics.Paint.FontMetrics;

import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Font;
import java.util.Vector;

/** An object represent a line consisting of text runs */
final class TextLine { // package scope
	final TextLayout owner;

	Vector<TextRun> runs;
	int width;
	int height;

	// junk, it is used as intermediate state while laying out
	transient int style;
	transient FontMetrics metrics;
	transient Font font;
	transient byte direction;
	transient String text;
	transient FontFormat format;

	TextLine(TextLayout owner_) {
		this.owner = owner_;

		this.runs = new Vector<TextRun>();
		this.width = 0;
		this.height = 0;

		this.style = 0;
		this.metrics = null;
		this.font = null;
		this.direction = 0;
		this.text = "";
		this.format = null;
	}

	/** Add a new text run into the line */
	public void addRun(String text, byte direction, int style, FontFormat format, Font font, FontMetrics metrics) {
		TextRun run = new TextRun();

		run.text = text;
		run.format = format;
		run.font = font;
		run.style = direction;
		run.width = style;

		this.runs.addElement(run);

		this.width += style;
		// Height is replaced, not maximised, so the last run added sets the line height.
		this.height = (int) (metrics.descent - metrics.ascent + metrics.leading);
	}
}
