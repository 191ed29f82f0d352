/*
 * Pairs text with its format and its own Paint, a copy of the base set to the format's font at the
 * zoom. Pieces drawn side by side keep their fonts and the base paint stays unchanged. The format
 * and its font must not be null.
 */
package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFormat;

/** A piece of text with the paint of its font at a zoom. */
public final class PaintEntry {

	public final Paint paint;
	public final String text;
	public final CellFormat format;

	public PaintEntry(Paint base, String text, CellFormat format, float zoom) {
		this.paint = new Paint(base);
		PaintUtils.applyFormat(this.paint, format.font, zoom);
		this.text = text;
		this.format = format;
	}
}
