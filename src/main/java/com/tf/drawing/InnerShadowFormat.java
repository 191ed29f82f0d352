/*
 * Keeps a shape's inner shadow as keyed values in the inherited property table: colour, opacity,
 * angle, distance and blur radius, with one setter each.
 */
package com.tf.drawing;

/** A shadow inside a shape: angle in 60000ths of a degree, distance and blur in EMU. */
public class InnerShadowFormat extends AbstractFormat {

	public static final int COLOR = 701;
	public static final int OPACITY = 702;
	public static final int ANGLE = 703;
	public static final int DISTANCE = 704;
	public static final int BLUR_RADIUS = 705;

	@Override
	protected Object getDefaultValue(int key) {
		// An unset colour reads as black and opacity as 1.0; angle, distance and blur have no
		// default and read as null.
		switch (key) {
		case COLOR: return MSOColor.BLACK;
		case OPACITY: return 1.0;
		}
		return null;
	}

	public MSOColor getColor() {
		return (MSOColor) get(COLOR);
	}

	public void setColor(MSOColor color) {
		put(COLOR, color);
	}

	public void setOpacity(double opacity) {
		put(OPACITY, opacity);
	}

	/**
	 * Writes the ANGLE key. At 60000ths of a degree, 90 degrees is passed as 5400000.
	 */
	public void setDirection(int angle) {
		put(ANGLE, angle);
	}

	/**
	 * Distance and blur are stored as Long, the angle as Integer.
	 */
	public void setDistance(long distance) {
		put(DISTANCE, distance);
	}

	public void setBlurRadius(long radius) {
		put(BLUR_RADIUS, radius);
	}

	@Override
	public InnerShadowFormat copyFormat() {
		return (InnerShadowFormat) super.copyFormat();
	}
}
