/*
 * Mutable pen settings with public fields, so every holder of the same instance sees a change at
 * once.
 */
package com.tf.thinkdroid.common.freedraw;

import android.graphics.Paint;

/** A pen of free drawing: its colour (ARGB), width and line cap. */
public class PenInfo {

	public int color;
	public float width;
	public Paint.Cap cap;

	public PenInfo(int color, float width, Paint.Cap cap) {
		this.color = color;
		this.width = width;
		this.cap = cap;
	}
}
