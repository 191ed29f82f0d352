/*
 * Keeps a shape's fill as keyed values in the inherited property table: on/off, type, front and
 * back colour, opacities, gradient and picture index. Setters write one key each, and getters read
 * through the inherited lookup, which falls back to the defaults below. Several constants are
 * second names for the same key, so either name reaches one entry.
 */
package com.tf.drawing;

import com.tf.drawing.gradientmodel.GradientProperty;

/** How a shape's inside is painted: solid (type 0), gradient (4..7), picture (3) or group fill (12). */
public class FillFormat extends AbstractFormat {

	/**
	 * FILLED and FILL_ON both equal ENABLED, the same on/off key that LineFormat uses for LINE_ON,
	 * so setFilled and setVisible write one entry.
	 */
	public static final int FILLED = ENABLED;
	public static final int FILL_ON = ENABLED;
	public static final int FILL_TYPE = 101;
	public static final int TYPE = FILL_TYPE;
	public static final int FILL_COLOR = 102;
	public static final int FILL_BACK_COLOR = 103;
	public static final int FILL_OPACITY = 104;
	public static final int OPACITY = FILL_OPACITY;
	public static final int FILL_BACK_OPACITY = 105;
	public static final int GRADIENT = 106;
	public static final int BLIP_INDEX = 107;

	public FillFormat() {
	}

	/** @param withDefaults whether the unset values read as the defaults of a filled shape */
	public FillFormat(boolean withDefaults) {
		// Only this path stores anything. FILLED is written as false, so isFilled reads false
		// rather than the default true, while every other key still falls back to its default.
		if (!withDefaults) {
			setFilled(false);
		}
	}

	@Override
	protected Object getDefaultValue(int key) {
		// Keys left out here, such as GRADIENT and BLIP_INDEX, have no default and read as null,
		// so getGradientProperty returns null until a value is set or inherited.
		switch (key) {
		case FILLED: return Boolean.TRUE;
		case FILL_TYPE: return 0;
		case FILL_COLOR: return MSOColor.WHITE;
		case FILL_BACK_COLOR: return MSOColor.WHITE;
		case FILL_OPACITY:
		// Both opacities default to 1.0, fully opaque.
		case FILL_BACK_OPACITY: return 1.0;
		}
		return null;
	}

	public void setFilled(boolean filled) {
		put(FILLED, filled);
	}

	public void setVisible(boolean visible) {
		setFilled(visible);
	}

	public boolean isFilled() {
		return getBooleanProperty(FILLED);
	}

	public void setFillType(int type) {
		put(FILL_TYPE, type);
	}

	public int getFillType() {
		// Reads 0, solid per the class comment, when nothing is set; a stored value that is not a
		// Number also reads as 0.
		return getIntProperty(FILL_TYPE);
	}

	public void setColor(MSOColor color) {
		put(FILL_COLOR, color);
	}

	public MSOColor getColor() {
		return (MSOColor) get(FILL_COLOR);
	}

	public MSOColor getFillColor() {
		return getColor();
	}

	public void setFillBackColor(MSOColor color) {
		put(FILL_BACK_COLOR, color);
	}

	public MSOColor getFillBackColor() {
		return (MSOColor) get(FILL_BACK_COLOR);
	}

	public void setOpacity(double opacity) {
		put(FILL_OPACITY, opacity);
	}

	public void setGradientProperty(GradientProperty gradient) {
		put(GRADIENT, gradient);
	}

	public GradientProperty getGradientProperty() {
		return (GradientProperty) get(GRADIENT);
	}

	@Override
	public FillFormat copyFormat() {
		// Only narrows the return type, so callers need no cast.
		return (FillFormat) super.copyFormat();
	}
}
