/*
 * Keeps a shape's outer shadow as keyed values in the inherited property table: colour, opacity,
 * offsets, distance, direction, blur, scale, skew, alignment, style and whether the shadow turns
 * with the shape. Each setter writes its key and converts its argument into the stored form, as
 * setAlignment and setBlurRadius show.
 */
package com.tf.drawing;

/**
 * A shadow cast by a shape: offsets and distance in EMU, direction in degrees, skew as a tangent,
 * alignment as fractions of the shape (0, 0.5 or 1 on each axis).
 */
public class OuterShadowFormat extends AbstractFormat {

	public static final int COLOR = 801;
	public static final int OPACITY = 802;
	public static final int OFFSET_X = 803;
	public static final int OFFSET_Y = 804;
	public static final int DISTANCE = 805;
	public static final int DIRECTION = 806;
	public static final int BLUR = 807;
	public static final int SCALE_X = 808;
	public static final int SCALE_Y = 809;
	public static final int SKEW_X = 810;
	public static final int SKEW_Y = 811;
	public static final int ALIGN_X = 812;
	public static final int ALIGN_Y = 813;
	public static final int STYLE = 814;
	public static final int ROTATE_WITH_SHAPE = 815;

	@Override
	protected Object getDefaultValue(int key) {
		// An unset colour reads as black, opacity as 1.0 and both scales as 1.0, an unscaled
		// shadow. Every other key reads as null, and the int offset getters then give 0.
		switch (key) {
		case COLOR: return MSOColor.BLACK;
		case OPACITY: return 1.0;
		case SCALE_X:
		case SCALE_Y: return 1.0;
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

	public void setOffsetX(int offset) {
		put(OFFSET_X, offset);
	}

	public void setOffsetY(int offset) {
		put(OFFSET_Y, offset);
	}

	public int getOffsetX() {
		return getIntProperty(OFFSET_X);
	}

	public int getOffsetY() {
		return getIntProperty(OFFSET_Y);
	}

	public void setBlurRadius(double radius) {
		// Truncates to an int before storing, so 12.7 is kept as 12 and -0.5 as 0.
		put(BLUR, (int) radius);
	}

	public void setDirection(double direction) {
		put(DIRECTION, direction);
	}

	public void setScaleX(double scale) {
		put(SCALE_X, scale);
	}

	public void setScaleY(double scale) {
		put(SCALE_Y, scale);
	}

	public void setSkewX(double skew) {
		put(SKEW_X, skew);
	}

	public void setSkewY(double skew) {
		put(SKEW_Y, skew);
	}

	public void setRotateWithShape(boolean rotate) {
		put(ROTATE_WITH_SHAPE, rotate);
	}

	/** @param alignment 0 top left, 1 top, 2 top right, 3 left, ... 8 bottom right */
	public void setAlignment(int alignment) {
		// Splits the 0-8 index into column and row. For 5, 5 % 3 = 2 gives ALIGN_X 1.0, and the
		// integer division 5 / 3 = 1 gives ALIGN_Y 0.5: the right edge, halfway down.
		put(ALIGN_X, (alignment % 3) * 0.5);
		put(ALIGN_Y, (alignment / 3) * 0.5);
	}

	@Override
	public OuterShadowFormat copyFormat() {
		return (OuterShadowFormat) super.copyFormat();
	}
}
