/*
 * setBorders stores up to six edges, each as an on flag, a palette index and a style, in parallel
 * arrays indexed by the edge constants. apply then goes cell by cell through each range of the
 * sheet's selection. Each cell's four sides take an outer edge where they lie on the range's
 * boundary and the inner edge elsewhere, and only sides whose edge is on change. Nothing is
 * written until apply runs, and settings persist between calls, so one setBorders can serve
 * several apply calls.
 */
package com.tf.cvcalc.doc.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * Draws borders on the selected cells of a sheet: setBorders tells, for the left, top, right and
 * bottom edges of the selection and for the lines between its rows and between its columns,
 * whether to set a border and with which palette color (56: automatic) and line style (0: none);
 * apply gives the cells those borders. Diagonals are told too, but a cell keeps no diagonal line.
 */
public class CellBorderUtil {

	/**
	 * Indices into set, colors and styles; the cell side indices used by edge are a separate
	 * numbering.
	 */
	private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3, INNER_HORIZONTAL = 4, INNER_VERTICAL = 5;

	private final CalcSheet sheet;
	/**
	 * An edge whose flag is false leaves that side of every cell as it was, whatever its colour
	 * and style hold.
	 */
	private final boolean[] set = new boolean[6];
	private final byte[] colors = new byte[6];
	private final byte[] styles = new byte[6];

	public CellBorderUtil(CalcSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * The diagonal parameters are accepted but stored nowhere.
	 */
	public void setBorders(boolean left, byte leftColor, byte leftStyle, boolean top, byte topColor, byte topStyle,
			boolean right, byte rightColor, byte rightStyle, boolean bottom, byte bottomColor, byte bottomStyle,
			boolean innerHorizontal, byte horizontalColor, byte horizontalStyle, boolean innerVertical,
			byte verticalColor, byte verticalStyle, boolean diagonalDown, byte diagonalColor, byte diagonalStyle,
			boolean diagonalUp, byte diagonalUpStyle) {
		put(LEFT, left, leftColor, leftStyle);
		put(TOP, top, topColor, topStyle);
		put(RIGHT, right, rightColor, rightStyle);
		put(BOTTOM, bottom, bottomColor, bottomStyle);
		put(INNER_HORIZONTAL, innerHorizontal, horizontalColor, horizontalStyle);
		put(INNER_VERTICAL, innerVertical, verticalColor, verticalStyle);
	}

	private void put(int edge, boolean on, byte color, byte style) {
		set[edge] = on;
		colors[edge] = color;
		styles[edge] = style;
	}

	/** Gives the cells of the sheet's selection the borders set. */
	public void apply() {
		for (CellRange range : sheet.getSelection().getRanges()) {
			// Clipping limits only the last row and column used, so cells past the sheet's used
			// area get no format; the loops still start at the range's own first row and column.
			CellRange cells = sheet.clipToUsed(range);
			// The right and bottom edges go on the last used column and row within the range,
			// which may lie inside the selected range.
			final int lastRow = cells.lastRow, lastCol = cells.lastCol;
			for (int r = range.firstRow; r <= lastRow; r++)
				for (int c = range.firstCol; c <= lastCol; c++) {
					// Copies of the loop counters, because the lambda may only capture effectively
					// final values.
					final int row = r, col = c;
					sheet.changeFormat(new CellRange(r, c), f -> {
						// Format sides are 0 left, 1 right, 2 top, 3 bottom. Example for B2:D3: C2
						// takes the inner vertical edge on its left and right, TOP on its top and
						// the inner horizontal edge on its bottom; B3 takes LEFT, the inner
						// vertical, the inner horizontal and BOTTOM.
						edge(f.borders, f.borderColors, 0, col == range.firstCol ? LEFT : INNER_VERTICAL);
						edge(f.borders, f.borderColors, 1, col == lastCol ? RIGHT : INNER_VERTICAL);
						edge(f.borders, f.borderColors, 2, row == range.firstRow ? TOP : INNER_HORIZONTAL);
						edge(f.borders, f.borderColors, 3, row == lastRow ? BOTTOM : INNER_HORIZONTAL);
					});
				}
		}
	}

	/** Side of the cell (left, right, top, bottom as the format keeps them) from the given edge. */
	private void edge(byte[] borders, int[] borderColors, int side, int edge) {
		// An edge that was not set keeps the cell's existing style and colour on that side.
		if (!set[edge])
			return;
		borders[side] = styles[edge];
		borderColors[side] = toRgb(colors[edge]);
	}

	private static int toRgb(byte index) {
		// The unsigned palette index finds the colour; an index not in the palette, 56 or 64 gives
		// 0.
		HSSFColor color = HSSFColor.getIndexHash().get(index & 0xff);
		if (color == null || (index & 0xff) == 56 || (index & 0xff) == 64)
			return 0;
		short[] rgb = color.getTriplet();
		// Packs the triplet with no alpha byte, so (255, 0, 0) gives 0xFF0000.
		return (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
	}
}
