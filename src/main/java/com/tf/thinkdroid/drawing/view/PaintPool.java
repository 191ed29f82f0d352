/*
 * Keeps up to 16 released paints in one shared list so drawing code can reuse them instead of
 * allocating; both methods lock the class, so threads see a single consistent list.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Paint;

import java.util.ArrayList;

/** Paints to reuse: obtain one, set it as needed, recycle it when done. */
public final class PaintPool {

	private static final ArrayList<Paint> pool = new ArrayList<Paint>();

	private PaintPool() {
	}

	public static synchronized Paint obtain() {
		if (pool.isEmpty()) {
			return PaintFactory.createPaint();
		}
		// Takes the most recently recycled paint; reset clears what its last user set, and the
		// flags are put back so a reused paint starts like a new one from PaintFactory.
		Paint p = pool.remove(pool.size() - 1);
		p.reset();
		p.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		return p;
	}

	public static synchronized void recycle(Paint paint) {
		// Null is ignored, and once 16 paints are held further ones are dropped and left to the
		// garbage collector.
		if (paint != null && pool.size() < 16) {
			pool.add(paint);
		}
	}
}
