/*
 * Holds a gradient fill's settings as plain fields, with the stops behind an accessor.
 */
package com.tf.drawing.gradientmodel;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;

/** A gradient fill: its stops, its path shape, flip mode, tile and fill-to rectangles. */
public class GradientProperty {

	/** 0 linear, 1 circle, 2 rectangle, 3 shape. */
	public int path;
	public int flipMode;
	public RatioBounds tileRect;
	public RatioBounds fillToRect;
	private GradientColorElement[] elements;

	public GradientColorElement[] getElements() {
		return elements;
	}

	/**
	 * Keeps the given array itself, so later changes to it show through getElements.
	 */
	public void setElements(GradientColorElement[] elements) {
		this.elements = elements;
	}
}
