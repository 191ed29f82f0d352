package com.tf.thinkdroid.calc.edit.view;

import com.tf.drawing.IShape;

/** A shape that free drawing put on a sheet. */
public class AttachedShape {
	/**
	 * The sheet the shape was added to, kept beside the shape; both fields are fixed once the
	 * object is built.
	 */
	public final int sheetIndex;
	public final IShape shape;

	public AttachedShape(int sheetIndex, IShape shape) {
		this.sheetIndex = sheetIndex;
		this.shape = shape;
	}
}
