/*
 * Holds a title's kind, text and font index, plus the frame, placement and link records read from
 * a chart part.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.FontIndexRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.TextRec;

/** A title of a chart (type 1) or of its value (2) or category (3) axis: its text and font. */
public class ChartTitle {

	public short type;
	public TextRec text;
	public FontIndexRec fontRec;
	/** As read from a chart part: its frame, placement and what it is linked to. */
	public Frame frame;
	public PosRec posRec;
	public ObjectLinkRec objectLinkRec;

	public ChartTitle(short type) {
		this.type = type;
	}

	public ChartTitle copy() {
		ChartTitle copy = new ChartTitle(type);
		// A copy keeps the text and font only; its frame, placement and link start null.
		copy.text = text == null ? null : new TextRec(text.text);
		copy.fontRec = fontRec == null ? null : fontRec.copy();
		return copy;
	}
}
