/*
 * Answers what a shape may carry: fill, line, arrowheads, text and default adjust values. It works
 * from the type number and, for some questions, the shape's outline and class. Type tests work on
 * plain ints. The shape tests add two facts from the shape itself: whether it is a group, and
 * whether its AutoShape path is open. canFill is the base of the text tests, so a change there
 * also changes which shapes take text.
 */
package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;

/**
 * What the drawing shape types allow. Types are those of drawing records: 0 free form, 1 rectangle,
 * 3 ellipse, 19 arc, 20 line, 32..40 connectors, 75 picture frame, 202 text box. A type passed to
 * the arrowhead tests may carry flags: bit 31 asks for a start arrowhead, bit 30 for an end one.
 */
public final class ShapeTypeUtil {

	/**
	 * Bit 31 makes the int negative, so the flags are tested with masks, not by sign.
	 */
	public static final int START_ARROW_FLAG = 0x80000000;
	public static final int END_ARROW_FLAG = 0x40000000;

	private ShapeTypeUtil() {
	}

	public static boolean hasStartArrowhead(int type) {
		return (type & START_ARROW_FLAG) != 0;
	}

	public static boolean hasEndArrowhead(int type) {
		return (type & END_ARROW_FLAG) != 0;
	}

	/** Lines, arcs and connectors: open outlines with no inside. */
	public static boolean isLineType(int type) {
		// Strips both arrowhead flags so a flagged line type still matches: 20 | END_ARROW_FLAG
		// counts as a line.
		type &= ~(START_ARROW_FLAG | END_ARROW_FLAG);
		return type == 20 || type == 19 || (type >= 32 && type <= 40);
	}

	public static boolean isPictureType(int type) {
		return type == 75;
	}

	public static boolean isPicture(int type) {
		return isPictureType(type);
	}

	public static boolean isPicture(IShape shape) {
		return shape != null && isPictureType(shape.getShapeType());
	}

	public static boolean isTextboxType(int type) {
		return type == 202;
	}

	/** Preset geometry that is drawn from its type (not free form, picture, host control or text box). */
	public static boolean isAutoShapeType(int type) {
		return type > 0 && type != 75 && type != 201 && type != 202 && !isLineType(type);
	}

	/** Types whose geometry is more than a polygon (curves or several paths). */
	public static boolean isComplexType(int type) {
		return type == 0 || (type >= 41 && type <= 54) || type == 96 || type == 183 || type == 184;
	}

	/** Callouts, action buttons and the like, which carry more than one outline. */
	public static boolean isSpecialType(int type) {
		return (type >= 41 && type <= 54) || (type >= 61 && type <= 63) || (type >= 189 && type <= 200);
	}

	public static boolean isResizable(int type) {
		return true;
	}

	private static boolean isOpenPath(IShape shape) {
		if (shape instanceof AutoShape) {
			ShapePath path = ((AutoShape) shape).getPath();
			// A shape with no path, or of another class, counts as closed.
			return path != null && !path.isClosed();
		}
		return false;
	}

	/** Whether the inside of the shape can be filled: not for lines, open paths or groups. */
	public static boolean canFill(IShape shape) {
		// A null shape gives false, so the tests built on this one are null-safe too.
		return shape != null && !(shape instanceof GroupShape) && !isLineType(shape.getShapeType()) && !isOpenPath(shape);
	}

	public static boolean isFillable(IShape shape) {
		return canFill(shape);
	}

	/** Whether the shape has an outline that can be formatted: all but groups. */
	public static boolean canLine(IShape shape) {
		return shape != null && !(shape instanceof GroupShape);
	}

	public static boolean supportsLine(IShape shape) {
		return canLine(shape);
	}

	public static boolean hasLine(IShape shape) {
		return canLine(shape);
	}

	/** Arrowheads go on the ends of open outlines: lines, arcs, connectors and open paths. */
	public static boolean supportsArrowheads(IShape shape) {
		// Groups never take arrowheads, whatever their type number.
		return shape != null && !(shape instanceof GroupShape) && (isLineType(shape.getShapeType()) || isOpenPath(shape));
	}

	public static boolean hasArrowHeads(IShape shape) {
		return supportsArrowheads(shape);
	}

	public static boolean hasLineEnds(IShape shape) {
		return supportsArrowheads(shape);
	}

	/** Whether the shape can take text: closed shapes other than pictures. */
	public static boolean canHaveText(IShape shape) {
		// canFill runs first and rejects null before getShapeType is called.
		return canFill(shape) && !isPictureType(shape.getShapeType());
	}

	public static boolean canHoldText(IShape shape) {
		return canHaveText(shape);
	}

	/** Whether the shape is there for its text: a text box, or a shape that holds text. */
	public static boolean isTextShape(IShape shape) {
		// && binds tighter than ||: a text box counts whatever it holds, while another shape needs
		// a client text box and must be able to take text.
		return shape != null && (isTextboxType(shape.getShapeType()) || shape.getClientTextbox() != null && canHaveText(shape));
	}

	/** The default of an adjust value in the 0..21600 geometry space of a type. */
	public static int getDefaultAdjustValue(int type, int index) {
		// For most listed types only index 0 has a default; the arrows have one for index 1 as
		// well. Unlisted types and indexes give 0.
		switch (type) {
		case 2: return index == 0 ? 3600 : 0;           // rounded rectangle: corner
		case 5: return index == 0 ? 10800 : 0;          // triangle: apex
		case 7:                                         // parallelogram
		case 8: return index == 0 ? 5400 : 0;           // trapezoid
		case 9: return index == 0 ? 5400 : 0;           // hexagon
		case 10: return index == 0 ? 6326 : 0;          // octagon
		case 11: return index == 0 ? 5400 : 0;          // plus
		case 13: case 66: case 67: case 68: return index == 0 ? 16200 : index == 1 ? 5400 : 0;   // arrows
		case 15: return index == 0 ? 16200 : 0;         // home plate
		case 55: return index == 0 ? 16200 : 0;         // chevron
		}
		return 0;
	}
}
