/*
 * Picks each cell's fill and text colour from one set of public fields. The header-like parts
 * (first and last rows and columns, as switched on in parts) win over banding, and banding wins
 * over the body fill. getFill can read parts up to index 5, so the array needs six entries.
 */
package com.tf.show.doc.table.style.template;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

/**
 * The colours of a built-in table style: of the table's body, its banded rows and columns, its
 * header and total rows and first and last columns, their text and the borders (ARGB; 0: none).
 */
public class DefaultTableStyle {

	public int bodyFill;
	public int bandFill;
	public int headerFill;
	public int headerText = 0xff000000;
	public int bodyText = 0xff000000;
	public int borderColor;

	/**
	 * The fill of the cell at (row, col) of a table of rows x cols with the given parts on:
	 * the header and total rows and first and last columns take the header's, banded rows and
	 * columns alternate with the band fill, starting after the header row or first column.
	 */
	public int getFill(int row, int col, int rows, int cols, boolean[] parts) {
		if (isHeader(row, col, rows, cols, parts)) {
			return headerFill;
		}
		// Banding counts from the first row and column after the header row and first column, so
		// with banded rows on the first body row takes the band fill: with the header row on, row
		// 1 gives r = 0 and the band fill, and row 2 gives r = 1 and the body fill.
		int r = row - (parts[0] ? 1 : 0);
		int c = col - (parts[2] ? 1 : 0);
		if (parts[4] && r % 2 == 0 || parts[5] && c % 2 == 0) {
			return bandFill;
		}
		return bodyFill;
	}

	/** The borders this style gives the part: each side and inside line in the border colour, none without one. */
	public TableStyleContext getTableStyleContext(TableStyleElement element) {
		TableStyleContext context = new TableStyleContext();
		if (borderColor != 0) {
			for (TableStyleContext.TableStyleBorderType type : TableStyleContext.TableStyleBorderType.values()) {
				// Every border type gets the same colour and width; a zero border colour leaves
				// the context with no lines at all.
				context.setLineContext(type, new TableLineContext(borderColor, 20));
			}
		}
		return context;
	}

	public int getTextColor(int row, int col, int rows, int cols, boolean[] parts) {
		return isHeader(row, col, rows, cols, parts) ? headerText : bodyText;
	}

	/** Whether the cell is in a part that takes the header's look (parts: first row, last row, first column, last column, banded rows, banded columns). */
	public static boolean isHeader(int row, int col, int rows, int cols, boolean[] parts) {
		return parts[0] && row == 0 || parts[1] && row == rows - 1 || parts[2] && col == 0 || parts[3] && col == cols - 1;
	}
}
