/*
 * Keeps the add-sheet button's hit area and outline in step: setBounds fills both the rectangle
 * that contains tests touches against and a clockwise rectangle path with the same edges.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/** The button after the last sheet tab that adds a sheet. */
final class AddButton {
	final Rect bounds = new Rect();
	final Path path = new Path();
	final MenuActions paints;
	/**
	 * Starts as the shared normal paint of the MenuActions given to the constructor.
	 */
	Paint paint;
	boolean pressed;

	AddButton(MenuActions paints) {
		this.paints = paints;
		this.paint = paints.normal;
	}

	boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
		path.reset();
		path.addRect(left, top, right, bottom, Path.Direction.CW);
	}
}
