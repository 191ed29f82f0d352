/*
 * Keeps a shape's outline as keyed values in the inherited property table. Many constants and
 * setters are second names for one key, so the key values decide what is shared, not the names.
 * Unset keys fall back through the resolve parent to the defaults below.
 */
package com.tf.drawing;

/** The outline of a shape: colour, width in points, dash, caps, joins and arrowheads. */
public class LineFormat extends AbstractFormat {

	/**
	 * LINE_ON, LINE, LINE_VISIBLE and a all equal ENABLED, the same on/off key that FillFormat
	 * uses for FILLED, so setLineOn and setVisible write one entry.
	 */
	public static final int LINE_ON = ENABLED;
	public static final int LINE = ENABLED;
	public static final int LINE_VISIBLE = ENABLED;
	public static final int a = ENABLED;
	public static final int LINE_COLOR = 201;
	public static final int LINE_WIDTH = 202;
	public static final int WIDTH = LINE_WIDTH;
	public static final int LINE_OPACITY = 203;
	public static final int OPACITY = LINE_OPACITY;
	public static final int DASH_STYLE = 204;
	public static final int DASH_TYPE = DASH_STYLE;
	/**
	 * The cap has only one key: CAP_STYLE and END_CAP name LINE_CAP too, and setCapStyle,
	 * setCapType and setEndCap all write it, so the start and end caps cannot differ.
	 */
	public static final int LINE_CAP = 205;
	public static final int CAP_STYLE = LINE_CAP;
	public static final int END_CAP = LINE_CAP;
	public static final int LINE_JOIN = 206;
	public static final int MITER_LIMIT = 207;
	public static final int HEAD_STYLE = 208;
	public static final int HEAD_TYPE = HEAD_STYLE;
	/**
	 * START_ARROWHEAD equals HEAD_STYLE and END_ARROWHEAD equals TAIL_STYLE, so the three head
	 * setters write one key and the three tail setters write another.
	 */
	public static final int START_ARROWHEAD = HEAD_STYLE;
	public static final int HEAD_WIDTH = 209;
	public static final int HEAD_LENGTH = 210;
	public static final int TAIL_STYLE = 211;
	public static final int TAIL_TYPE = TAIL_STYLE;
	public static final int END_ARROWHEAD = TAIL_STYLE;
	public static final int TAIL_WIDTH = 212;
	public static final int TAIL_LENGTH = 213;
	public static final int LINE_STYLE = 214;
	/**
	 * Uses its own key 215, apart from FillFormat.FILL_TYPE's 101.
	 */
	public static final int FILL_TYPE = 215;
	public static final int GRADIENT_COLOR = 216;

	@Override
	protected Object getDefaultValue(int key) {
		// An unset line reads as on, black, 0.75 points wide and opaque, with cap and join 2, a
		// miter limit of 8.0 and all arrowhead sizes 1. Dash, arrowhead styles, line style and
		// fill type have no default and read as null, which getIntProperty turns into 0.
		switch (key) {
		case LINE_ON: return Boolean.TRUE;
		case LINE_COLOR:
		case GRADIENT_COLOR: return MSOColor.BLACK;
		case LINE_WIDTH: return 0.75;
		case LINE_OPACITY: return 1.0;
		case CAP_STYLE: return 2;
		case LINE_JOIN: return 2;
		case MITER_LIMIT: return 8.0;
		case HEAD_WIDTH:
		case HEAD_LENGTH:
		case TAIL_WIDTH:
		case TAIL_LENGTH: return 1;
		}
		return null;
	}

	public void setLineOn(boolean on) {
		put(LINE_ON, on);
	}

	public void setVisible(boolean visible) {
		setLineOn(visible);
	}

	public void setColor(MSOColor color) {
		put(LINE_COLOR, color);
	}

	public MSOColor getColor() {
		return (MSOColor) get(LINE_COLOR);
	}

	public MSOColor getLineColor() {
		return getColor();
	}

	public MSOColor getGradientColor() {
		return (MSOColor) get(GRADIENT_COLOR);
	}

	/** @param width in points */
	public void setWidth(double width) {
		put(LINE_WIDTH, width);
	}

	public double getWidth() {
		// Reads 0.75 when neither this format nor a parent sets a width.
		return getDoubleProperty(LINE_WIDTH);
	}

	public void setOpacity(double opacity) {
		put(LINE_OPACITY, opacity);
	}

	/** Its caller, ShapeLineColorAction, hands in the picked swatch's alpha (1 solid, 0 none). */
	public void setTransparency(float transparency) {
		// The float is widened and stored as a Double under LINE_OPACITY without being inverted,
		// so 0.5f stores 0.5, exactly as setOpacity(0.5) would.
		setOpacity(transparency);
	}

	public void setDashStyle(int style) {
		put(DASH_STYLE, style);
	}

	public void setCapStyle(int cap) {
		put(CAP_STYLE, cap);
	}

	public void setCapType(int cap) {
		setCapStyle(cap);
	}

	public void setEndCap(int cap) {
		setCapStyle(cap);
	}

	public void setStartArrowhead(int style) {
		put(HEAD_STYLE, style);
	}

	public void setHeadStyle(int style) {
		setStartArrowhead(style);
	}

	public void setHeadArrowStyle(int style) {
		setStartArrowhead(style);
	}

	public void setEndArrowhead(int style) {
		put(TAIL_STYLE, style);
	}

	public void setTailStyle(int style) {
		setEndArrowhead(style);
	}

	public void setTailArrowStyle(int style) {
		setEndArrowhead(style);
	}

	/** @param style 0 single, 1 double, 2 thick-thin, 3 thin-thick, 4 triple */
	public void setLineStyle(int style) {
		put(LINE_STYLE, style);
	}

	public void setFillType(int type) {
		// Stores the Integer under this class's key 215.
		put(FILL_TYPE, type);
	}

	@Override
	public LineFormat copyFormat() {
		return (LineFormat) super.copyFormat();
	}
}
