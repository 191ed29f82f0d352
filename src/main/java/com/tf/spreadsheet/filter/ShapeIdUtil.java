/*
 * Both overloads give the id a shape keeps on its sheet.
 */
package com.tf.spreadsheet.filter;

import com.tf.drawing.IShape;

/** The id a shape read from a drawing record keeps on its sheet: its Escher shape id (spid). */
public final class ShapeIdUtil {

	private ShapeIdUtil() {
	}

	/**
	 * The spid passes through unchanged.
	 */
	public static int resolveShapeId(Object sheetContext, int spid) {
		return spid;
	}

	public static int resolveShapeId(Object sheetContext, IShape shape) {
		Object id = shape.get(IShape.SHAPE_ID);
		// A missing or non-numeric SHAPE_ID gives -1; a Long 7 gives 7.
		return id instanceof Number ? ((Number) id).intValue() : -1;
	}
}
