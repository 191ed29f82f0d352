/*
 * Keeps a shape's reflection as keyed values in the inherited property table, with one setter per
 * key and no defaults of its own. Distance and blur are stored as Long, the alignment as a String,
 * and the rest as Integer or Boolean.
 */
package com.tf.drawing;

/** A mirror image under a shape: distance and blur in EMU, alphas and positions in 1000ths of a percent. */
public class ReflectionFormat extends AbstractFormat {

	public static final int ALIGNMENT = 901;
	public static final int BLUR_RADIUS = 902;
	public static final int DIRECTION = 903;
	public static final int DISTANCE = 904;
	/**
	 * At 1000ths of a percent, a start alpha of 50000 means 50 percent and an end position of
	 * 100000 means 100 percent.
	 */
	public static final int START_ALPHA = 905;
	public static final int END_ALPHA = 906;
	public static final int END_POSITION = 907;
	public static final int SCALE_Y = 908;
	public static final int ROTATE_WITH_SHAPE = 909;

	public void setAlignment(String alignment) {
		put(ALIGNMENT, alignment);
	}

	public void setBlurRadius(long radius) {
		put(BLUR_RADIUS, radius);
	}

	public void setDirection(int direction) {
		put(DIRECTION, direction);
	}

	public void setDistance(long distance) {
		put(DISTANCE, distance);
	}

	public void setStartAlpha(int alpha) {
		put(START_ALPHA, alpha);
	}

	public void setEndAlpha(int alpha) {
		put(END_ALPHA, alpha);
	}

	public void setEndPosition(int position) {
		put(END_POSITION, position);
	}

	public void setScaleY(int scale) {
		put(SCALE_Y, scale);
	}

	public void setRotateWithShape(boolean rotate) {
		put(ROTATE_WITH_SHAPE, rotate);
	}

	@Override
	public ReflectionFormat copyFormat() {
		return (ReflectionFormat) super.copyFormat();
	}
}
