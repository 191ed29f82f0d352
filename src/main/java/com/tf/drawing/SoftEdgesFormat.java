/*
 * Stores a soft-edge radius under key 601 of a format map, and copies with its own type.
 */
package com.tf.drawing;

/** Edges of a shape that fade out over a radius in EMU. */
public class SoftEdgesFormat extends AbstractFormat {

	public static final int RADIUS = 601;

	public void setRadius(long radius) {
		put(RADIUS, radius);
	}

	@Override
	public SoftEdgesFormat copyFormat() {
		return (SoftEdgesFormat) super.copyFormat();
	}
}
