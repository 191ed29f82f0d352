/*
 * Sets Android paints from sheet fonts and draws one or more lines of text aligned in a box. Plain
 * text goes from drawText to drawLines. For rich text, buildTextStrings fills a TextPaintSet with
 * one PaintEntry per run, and drawRichText passes those entries to drawTextStrings. Both paths end
 * in drawRows, which measures each line with its pieces' paints and draws the pieces left to
 * right.
 */
package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellStyleTable;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FormatTable;
import com.tf.spreadsheet.doc.text.TextRun;

import java.util.ArrayList;
import java.util.List;

/** Paints for the text of sheets and charts. */
public final class PaintUtils {

	private PaintUtils() {
	}

	public static Paint create() {
		return new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Sets the paint to the font (points at 96 dpi) at the scale. */
	public static void applyFormat(Paint paint, FontFormat font, float scale) {
		// ORing in 0xff000000 makes the colour fully opaque whatever alpha the font's colour has.
		paint.setColor(font.color | 0xff000000);
		// Points become pixels at 96 dpi by multiplying by 4/3: 12 points are 16 pixels at scale 1
		// and 24 at scale 1.5.
		paint.setTextSize(font.size * 4f / 3f * scale);
		// The bold and italic flags combine, so both together give Typeface.BOLD_ITALIC.
		paint.setTypeface(Typeface.create(font.name, (font.bold ? Typeface.BOLD : 0) | (font.italic ? Typeface.ITALIC : 0)));
		// Any underline style but none turns underlining on.
		paint.setUnderlineText(font.underline != FontFormat.UNDERLINE_NONE);
		paint.setStrikeThruText(font.strikeout);
	}

	/** The text as a right-to-left sheet shows it: its characters in reverse order. */
	public static String toRightToLeft(String text) {
		// "abc" becomes "cba"; StringBuilder.reverse keeps surrogate pairs in order rather than
		// splitting them.
		return new StringBuilder(text).reverse().toString();
	}

	/** The paint's text size at the zoom. */
	public static float getFontSize(Paint paint, float zoom) {
		return paint.getTextSize() * zoom;
	}

	/** Draws one line of text in the format's font, aligned in the box. */
	public static void drawText(Canvas canvas, Paint paint, String text, CellFormat format, float zoom, int rotation,
			float fontSize, int horizontalAlign, int verticalAlign, int x, int y, int width, int height, boolean clip,
			boolean wrap, boolean shrink, boolean vertical) {
		drawLines(canvas, paint, new String[] { text }, format, zoom, rotation, fontSize, horizontalAlign, verticalAlign,
				x, y, width, height, clip, wrap);
	}

	/** Draws lines of text in the format's font (fontSize where the format has none), aligned in the box. */
	public static void drawLines(Canvas canvas, Paint paint, String[] lines, CellFormat format, float zoom, int rotation,
			float fontSize, int horizontalAlign, int verticalAlign, int x, int y, int width, int height, boolean clip,
			boolean wrap) {
		if (format != null && format.font != null) {
			applyFormat(paint, format.font, zoom);
		} else {
			paint.setTextSize(fontSize);
		}
		List<List<PaintEntry>> rows = new ArrayList<List<PaintEntry>>();
		for (String line : lines) {
			List<PaintEntry> row = new ArrayList<PaintEntry>();
			// Each line becomes a row of one piece whose paint is a copy of paint, set to the
			// format's font at the zoom.
			row.add(new PaintEntry(paint, line, format, zoom));
			rows.add(row);
		}
		drawRows(canvas, rows, horizontalAlign, verticalAlign, x, y, width, height);
	}

	/**
	 * The runs of the text, each with the paint of its font from the font table, in the paint set;
	 * null when the text has a single run, which the paint set then holds alone.
	 */
	public static ArrayList buildTextStrings(TextPaintSet paintSet, FormatTable fontTable, CellFormat format, String text,
			TextRun[] runs, float zoom) {
		ArrayList<PaintEntry> list = new ArrayList<PaintEntry>();
		for (int i = 0; i < runs.length; i++) {
			// A run ends where the next begins, and the last ends at the text's end: runs at 0 and
			// 6 of "Hello world" give "Hello " and "world".
			int end = i + 1 < runs.length ? runs[i + 1].start : text.length();
			CellFormat runFormat = format.copy();
			// Each run keeps the format's other settings but takes the font at its fontIndex in
			// the table.
			runFormat.font = ((FontFormat) fontTable.get(runs[i].fontIndex)).copy();
			PaintEntry entry = new PaintEntry(paintSet.base, text.substring(runs[i].start, end), runFormat, zoom);
			// Entries are appended and never cleared here, so the set holds every run of each
			// call. With one run the entry is still added even though null is returned.
			paintSet.entries.add(entry);
			list.add(entry);
		}
		return runs.length > 1 ? list : null;
	}

	/** Draws the paint set's runs one after another, aligned in the box. */
	public static void drawRichText(Canvas canvas, Paint paint, TextPaintSet paintSet, CellFormat format,
			CellStyleTable styles, float zoom, int rotation, float fontSize, int horizontalAlign, int verticalAlign, int x,
			int y, int width, int height, boolean clip, boolean wrap) {
		drawTextStrings(canvas, paint, paintSet.entries, format, styles, zoom, rotation, fontSize, horizontalAlign,
				verticalAlign, x, y, width, height, clip);
	}

	/** Draws the runs (PaintEntry) one after another, a new line at each line feed, aligned in the box. */
	public static void drawTextStrings(Canvas canvas, Paint paint, ArrayList textStrings, CellFormat format,
			CellStyleTable styles, float zoom, int rotation, float fontSize, int horizontalAlign, int verticalAlign, int x,
			int y, int width, int height, boolean clip) {
		List<List<PaintEntry>> rows = new ArrayList<List<PaintEntry>>();
		List<PaintEntry> row = new ArrayList<PaintEntry>();
		rows.add(row);
		for (Object o : textStrings) {
			PaintEntry entry = (PaintEntry) o;
			// The -1 limit keeps trailing empty parts, so "ab\n" followed by "cd" give the lines
			// "ab" and "", "cd", the second line starting with an empty piece.
			String[] parts = entry.text.split("\n", -1);
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					row = new ArrayList<PaintEntry>();
					rows.add(row);
				}
				// Each piece copies its run's paint and sets it again to the run format's font.
				row.add(new PaintEntry(entry.paint, parts[i], entry.format, zoom));
			}
		}
		drawRows(canvas, rows, horizontalAlign, verticalAlign, x, y, width, height);
	}

	/** Lines of pieces, each line as high as its largest font, aligned by CellFormat's codes. */
	private static void drawRows(Canvas canvas, List<List<PaintEntry>> rows, int horizontalAlign, int verticalAlign,
			int x, int y, int width, int height) {
		float[] heights = new float[rows.size()];
		float total = 0;
		for (int i = 0; i < heights.length; i++) {
			for (PaintEntry e : rows.get(i))
				heights[i] = Math.max(heights[i], e.paint.getFontSpacing());
			total += heights[i];
		}
		// The whole block is aligned top, centre, or otherwise bottom in the box. A block taller
		// than the box starts above it when centred or bottom aligned.
		float top = verticalAlign == CellFormat.VALIGN_TOP ? y
				: verticalAlign == CellFormat.VALIGN_CENTER ? y + (height - total) / 2 : y + height - total;
		for (int i = 0; i < heights.length; i++) {
			float lineWidth = 0;
			for (PaintEntry e : rows.get(i))
				lineWidth += e.paint.measureText(e.text);
			// Each line is aligned right, centre, or otherwise left by its measured width.
			float left = horizontalAlign == CellFormat.ALIGN_RIGHT ? x + width - lineWidth
					: horizontalAlign == CellFormat.ALIGN_CENTER ? x + (width - lineWidth) / 2 : x;
			for (PaintEntry e : rows.get(i)) {
				// Paint.ascent is negative, so top minus ascent sets the baseline where the
				// tallest glyphs touch the line's top.
				canvas.drawText(e.text, left, top - e.paint.ascent(), e.paint);
				left += e.paint.measureText(e.text);
			}
			top += heights[i];
		}
	}
}
