/*
 * Makes a fresh paint with antialiasing and bitmap filtering on; PaintPool calls it whenever it
 * has no paint to reuse.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Paint;

/** New paints as drawing uses them: antialiased, with filtered bitmaps. */
public final class PaintFactory {

	private PaintFactory() {
	}

	public static Paint createPaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
}
