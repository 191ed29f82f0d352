package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.spreadsheet.doc.format.FontFormat;

/** Paints for the text of sheets and charts. */
public final class PaintUtils {

	private PaintUtils() {
	}

	public static Paint create() {
		return new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Sets the paint to the font (points at 96 dpi) at the scale. */
	public static void applyFormat(Paint paint, FontFormat font, float scale) {
		paint.setColor(font.color | 0xff000000);
		paint.setTextSize(font.size * 4f / 3f * scale);
		paint.setTypeface(Typeface.create(font.name, (font.bold ? Typeface.BOLD : 0) | (font.italic ? Typeface.ITALIC : 0)));
		paint.setUnderlineText(font.underline != FontFormat.UNDERLINE_NONE);
		paint.setStrikeThruText(font.strikeout);
	}
}
