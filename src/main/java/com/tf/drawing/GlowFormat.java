/*
 * Keeps a shape's glow as keyed values in the inherited property table: colour, opacity, radius
 * and an attribute, each written by its own setter.
 */
package com.tf.drawing;

/** A coloured glow around a shape: radius in EMU. */
public class GlowFormat extends AbstractFormat {

	public static final int COLOR = 501;
	public static final int OPACITY = 502;
	public static final int RADIUS = 503;
	public static final int ATTRIBUTE = 504;

	@Override
	protected Object getDefaultValue(int key) {
		// An unset colour reads as DEFAULT_FILL and opacity as 1.0; RADIUS and ATTRIBUTE have no
		// default and read as null.
		switch (key) {
		case COLOR: return MSOColor.DEFAULT_FILL;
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

	public void setRadius(long radius) {
		// Stored boxed as a Long; the typed getters convert it back on reading.
		put(RADIUS, radius);
	}

	@Override
	public GlowFormat copyFormat() {
		return (GlowFormat) super.copyFormat();
	}
}
