/*
 * A plain holder of one gradient stop with public, mutable fields; the no-argument form leaves
 * color null and pos 0.
 */
package com.tf.drawing;

/** One stop of a gradient: its colour and its position from 0 to 1. */
public class GradientColorElement {

	public MSOColor color;
	public float pos;

	public GradientColorElement() {
	}

	public GradientColorElement(MSOColor color, float pos) {
		this.color = color;
		this.pos = pos;
	}
}
