/*
 * Keeps a shape's text placement as keyed values in a format map, with a setter for each key and
 * defaults for unset ones. The several names in each inset group are one key, and so are the two
 * anchor names, so any of them reads and writes the same value. Unset insets read as 144 twips
 * left and right and 72 top and bottom; the other keys in the switch read as 0.
 */
package com.tf.drawing;

/** How the text of a shape sits in it: insets (in the drawing unit, twips), anchor, flow, wrapping and autofit. */
public class TextFormat extends AbstractFormat {

	public static final int TOP_INSET = 301;
	public static final int INSET_TOP = TOP_INSET;
	public static final int MARGIN_TOP = TOP_INSET;
	public static final int e = TOP_INSET;
	public static final int LEFT_INSET = 302;
	public static final int INSET_LEFT = LEFT_INSET;
	public static final int MARGIN_LEFT = LEFT_INSET;
	public static final int f = LEFT_INSET;
	public static final int BOTTOM_INSET = 303;
	public static final int INSET_BOTTOM = BOTTOM_INSET;
	public static final int MARGIN_BOTTOM = BOTTOM_INSET;
	public static final int g = BOTTOM_INSET;
	public static final int RIGHT_INSET = 304;
	public static final int INSET_RIGHT = RIGHT_INSET;
	public static final int MARGIN_RIGHT = RIGHT_INSET;
	public static final int h = RIGHT_INSET;
	/** 0 top, 1 middle, 2 bottom, 3..5 the same centred. */
	public static final int ANCHOR = 305;
	public static final int TEXT_ANCHOR = ANCHOR;
	/** 0 horizontal, 1 top to bottom, 2 bottom to top, ... */
	public static final int TEXT_FLOW = 306;
	/** 0 square (wrap), 2 none. */
	public static final int WRAP_MODE = 307;
	/** 0 none, 1 shrink text, 2 resize shape. */
	public static final int AUTO_FIT = 308;
	public static final int ROTATION = 309;

	public TextFormat() {
	}

	/** @param withDefaults unused: unset values always read as the defaults */
	public TextFormat(boolean withDefaults) {
	}

	@Override
	protected Object getDefaultValue(int key) {
		// These defaults match what ShapeConverter gives for the table's default EMU insets: 91440
		// / 635 = 144 and 45720 / 635 = 72.
		switch (key) {
		case LEFT_INSET:
		case RIGHT_INSET: return 144;
		case TOP_INSET:
		case BOTTOM_INSET: return 72;
		case ANCHOR:
		case TEXT_FLOW:
		case WRAP_MODE:
		case AUTO_FIT: return 0;
		}
		// ROTATION and any unknown key have no default.
		return null;
	}

	public void setAnchor(int anchor) {
		put(ANCHOR, anchor);
	}

	/** The direction the text runs in (0 horizontal; 1, 6-10 top to bottom; 7 bottom to top). */
	public int getTextFlow() {
		return getIntProperty(TEXT_FLOW);
	}

	/** Whether the text runs top to bottom (flows 1 and 6-10) or bottom to top (7). */
	public boolean isVertical() {
		int flow = getIntProperty(TEXT_FLOW);
		// Flows 1, 6 and 10 give true; 0, 2, 5 and 11 give false.
		return flow == 1 || flow >= 6 && flow <= 10;
	}

	public void setTextFlow(int flow) {
		put(TEXT_FLOW, flow);
	}

	public void setWrapMode(int mode) {
		put(WRAP_MODE, mode);
	}

	public void setAutoFit(int autoFit) {
		put(AUTO_FIT, autoFit);
	}

	/**
	 * A second spelling of setAutoFit; both store under AUTO_FIT.
	 */
	public void setAutofit(int autoFit) {
		setAutoFit(autoFit);
	}

	public void setRotation(double rotation) {
		put(ROTATION, rotation);
	}

	@Override
	public TextFormat copyFormat() {
		return (TextFormat) super.copyFormat();
	}
}
