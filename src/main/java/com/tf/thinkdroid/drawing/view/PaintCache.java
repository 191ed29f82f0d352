/*
 * Hands out and takes back short-lived paints by passing straight through to PaintPool, so both
 * calls share its one pool.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Paint;

/** Paints for short drawing steps, from the pool. */
public final class PaintCache {

	private PaintCache() {
	}

	public static Paint obtainPaint() {
		return PaintPool.obtain();
	}

	public static void releasePaint(Paint paint) {
		PaintPool.recycle(paint);
	}
}
