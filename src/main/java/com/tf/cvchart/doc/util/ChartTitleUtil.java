/*
 * Builds chart and axis titles from plain text and reads their text back. createTitle wraps the
 * text in a TextRec under a new ChartTitle of the given type. getTitleText reads that TextRec's
 * text and tolerates a missing title, TextRec or text alike.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartTitle;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/** Makes and reads the titles of a chart and its axes. */
public final class ChartTitleUtil {

	private ChartTitleUtil() {
	}

	/** A title of the type (1 chart, 2 value axis, 3 category axis) with the text, at x, y. */
	public static ChartTitle createTitle(ChartModel chart, String text, short type, short x, short y) {
		ChartTitle title = new ChartTitle(type);
		title.text = new TextRec(text);
		return title;
	}

	/** The text that the title shows ("" for none). */
	public static String getTitleText(ChartTitle title, ChartModel chart, SpreadsheetDocument book) {
		return title == null || title.text == null || title.text.text == null ? "" : title.text.text;
	}
}
