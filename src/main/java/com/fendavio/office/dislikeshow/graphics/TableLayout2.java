/*
 * Computes and queries the grid geometry of a table shape in device units. layoutTable must run
 * first. It fills columnWidths from the grid column widths, and it sizes each row from its stored
 * height, the default padding and the text height of its cells, laying each text cell out in a new
 * RootView and keeping that view in cellViews. While doing so it adds up the table's bounding box.
 * getCellRectAt and getCellBounds add up these arrays to place a cell, taking spans into account.
 * findCell scans the cells in order to hit-test a point, reporting an interior hit or a divider
 * hit through CellInfo.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public final class TableLayout2 {
	/**
	 * Tolerance band around cell edges for hit testing, in the same units as the hit point.
	 */
	private static final int DIVIDER = 5;
	/**
	 * Insets are (top, left, bottom, right): 72 base units vertically and 144 horizontally,
	 * converted to device pixels when used.
	 */
	private Insets cellPadding = new Insets(72, 72 * 2, 72, 72 * 2); // default margin of each cell
	/**
	 * Indexed by grid column and by row, in device units; both are null until layoutTable runs.
	 */
	public float[] columnWidths;
	public float[] rowHeights;

	/**
	 * bounding box of the laid-out table.
	 */
	public RectangularBounds bounds;

	/**
	 * laid-out RootView of each cell with text, keyed by
	 * ShowUtils.pairHash(row, column).
	 */
	public SparseArray cellViews = new SparseArray();

	@Override
	public final Object clone() {
		// The copy gets cloned arrays and bounds, but its cellViews starts empty and its
		// cellPadding starts at the default.
		TableLayout2 newObj = new TableLayout2();
		newObj.columnWidths = this.columnWidths.clone();
		newObj.rowHeights = this.rowHeights.clone();
		newObj.bounds = (RectangularBounds) this.bounds.clone();
		return newObj;
	}

	/**
	 * constructor
	 */
	public TableLayout2() {
	}

	/**
	 * Places the cell absolutely by starting from the table origin converted to device units;
	 * spans are included.
	 */
	public final Rectangle2D getCellBounds(final ShowTableShape sshape, final int rowIdx, final int colIdx) {
		
		RectangularBounds rb = (RectangularBounds) sshape.getBounds();
		float x = ShowUtils.toDeviceUnits(rb.getX());
		float y = ShowUtils.toDeviceUnits(rb.getY());

		return getCellRectAt(sshape.getTableRowList().get(rowIdx).getTableCellList(), x, y, rowIdx,
				colIdx, true);
	}

	public final Rectangle2D getCellRect(TableElementList rowCellList, int selectedRow, int selectedCol,
			boolean withSpan) {
		// Same as getCellRectAt but relative to the table's own origin (0, 0).
		return getCellRectAt(rowCellList, 0, 0, selectedRow, selectedCol, withSpan);
	}

	public final Rectangle2D getCellRectAt(TableElementList rowCellList, float x, float y, int selectedRow,
			int selectedCol, boolean withSpan) {
		float width = 0;
		float height = 0;

		// x and y add up all preceding widths and heights. With columnWidths {100, 80, 60}, column
		// 2 gets x += 180, and a cell at column 1 with gridSpan 2 gets width 140. Exceptions are
		// swallowed, so a bad index yields partial sums or a zero size instead of throwing.
		try {
			// get x and y
			for (int colIdx = 0; colIdx < selectedCol; colIdx++) {
				x += columnWidths[colIdx];
			}
			for (int rowIdx = 0; rowIdx < selectedRow; rowIdx++) {
				y += rowHeights[rowIdx];
			}
		} catch (Exception e) {
			
		}

		try {
			// get width
			TableCell selectedCell = (TableCell) rowCellList.get(selectedCol);
			if (withSpan && selectedCell.getGridSpan().intValue() > 1) {
				width = 0;
				for (int colIdx = selectedCol; colIdx < selectedCol + selectedCell.getGridSpan().intValue(); colIdx++) {
					
					width += columnWidths[colIdx];
				}
			} else {
				width = columnWidths[selectedCol];
			}

			// get height
			if (withSpan && selectedCell.getRowSpan().intValue() > 1) {
				height = 0;
				for (int rowIdx = selectedRow; rowIdx < selectedRow + selectedCell.getRowSpan().intValue(); rowIdx++) {
					
					height += rowHeights[rowIdx];
				}
			} else {
				height = rowHeights[selectedRow];
			}
		} catch (Exception e) {
			
		}
		
		
		
		Rectangle2D.Float elementRect = new Rectangle2D.Float(x, y, width, height);

		return elementRect;
	}

	public final CellInfo findCell(ShowTableShape table, float zoom, float ox, float oy) {
		return findCellAt(table, zoom, ox, oy, DIVIDER);
	}

	public final CellInfo findCellAt(final ShowTableShape table, final float zoom, final float ox, final float oy,
			final float dividerWidth) {
		// A null row or column count skips the scan, and findCellAt then returns null.
		Integer nRow = table.getRowSize();
		Integer nCol = table.getColumnSize();
		int iCellResult;
		Integer[] pos = null;

		// find the first cell hit by the point
		if (nRow != null && nCol != null) {
			// Row-major scan in which the first hit wins. The scan always uses DIVIDER; the final
			// classification below is redone with dividerWidth, and a miss there returns null.
			out: for (int row = 0; row < nRow; row++) {
				for (int col = 0; col < nCol; col++) {
					Rectangle2D cellRect = getCellBounds(table, row, col);
					if (cellRect != null) {
						iCellResult = hitTestCell(table, cellRect, zoom, ox, oy, row, col, DIVIDER);
						if (iCellResult != -1) {
							// store the position
							pos = new Integer[] { row, col };
							break out;
						}
					}
				}
			}
		}

		if (pos != null) {
			final CellInfo result;
			Rectangle2D cellBounds = this.getCellBounds(table, pos[0], pos[1]);
			final TableElementList rowList = table.getTableRowList();

			int selectedRow = pos[0];
			int selectedCol = pos[1];

			iCellResult = hitTestCell(table, cellBounds, zoom, ox, oy, selectedRow, selectedCol,
					dividerWidth);

			if (iCellResult == -1) {
				result = null;
			} else {
				int selectedElementIdx = iCellResult;

				// make CellInfo
				result = createCellInfo(rowList, selectedRow, selectedCol, selectedElementIdx, cellBounds);

			}
			return result;
		} else {
			return null;
		}
	}
	
	public static CellInfo createCellInfo(TableElementList rowList, int selectedRow, int selectedCol,
			int dragWorkRowIdx, Rectangle2D targetRect) {
		TableCell selectedCell = ((TableRow) rowList.get(selectedRow)).getTableCellList().get(selectedCol);

		CellInfo result = new CellInfo();
		result.selectedCell = selectedCell;
		result.cellBounds = targetRect;
		result.rowIndex = selectedRow;
		result.colIndex = selectedCol;
		// selectedLine stores the hit kind from hitTestCell: 0 inside, 1 right divider, 2 bottom
		// divider.
		result.selectedLine = dragWorkRowIdx;

		return result;
	}
	
	/**
	 * @return -1 if the point misses the cell, 0 if it is inside the cell or on
	 *         an outer table edge, 1 if it is on the right divider, 2 if it is
	 *         on the bottom divider
	 */
	private static int hitTestCell(ShowTableShape target, Rectangle2D cellBounds, float zoom2, float ox, float oy,
			int row, int col, float dividerWidth) {
		int result = -1;

		// Only the cell bounds are scaled by zoom; ox and oy are compared as given. Example: x
		// 100, width 50, zoom 2, divider 5 gives 200 to 300. ox 250 is inside, ox 298 falls in the
		// right band 295 to 305, and ox 202 misses, leaving it to the left neighbour's right edge.
		double yFrom = cellBounds.getY() * zoom2;
		double yTo = cellBounds.getHeight() * zoom2 + yFrom;
		double xFrom = cellBounds.getX() * zoom2;
		double xTo = cellBounds.getWidth() * zoom2 + xFrom;

		if ((ox > xFrom + dividerWidth) && (ox + dividerWidth < xTo)) { // inside horizontally
			result = hitTestRow(target, oy, row, dividerWidth, yFrom, yTo);
		} else if ((ox >= xTo - dividerWidth) && (ox <= xTo + dividerWidth)) { // right edge
			int dragWorkRow = hitTestRow(target, oy, row, dividerWidth, yFrom, yTo);
			if (dragWorkRow != -1) {
				// The right edge of the last column has no divider to drag, so it counts as an
				// inside hit.
				if (col == target.getColumnSize() - 1) {
					result = 0;
				} else {
					result = 1;
				}
			}
		}
		
		return result;
	}

	private static int hitTestRow(ShowTableShape target, float oy, int row, float dividerWidth, double y1, double y2) {
		int result;
		if ((oy > y1 + dividerWidth) && (oy + dividerWidth < y2)) { // inside vertically
			result = 0;
		} else if ((oy >= y2 - dividerWidth) && (oy <= y2 + dividerWidth)) { // bottom edge
			// The bottom edge of the last row likewise counts as inside rather than as a divider.
			if (row == target.getRowSize() - 1) {
				result = 0;
			} else {
				result = 2;
			}
		} else {
			result = -1;
		}
		return result;
	}

	private float getHorizontalPadding() {
		// Each side is truncated to int before adding, so the total can be smaller than truncating
		// the sum.
		return (int) ShowUtils.toDeviceUnits(cellPadding.left) + 
				(int)ShowUtils.toDeviceUnits(cellPadding.right);
	}

	private float getVerticalPadding() {
		return (int) ShowUtils.toDeviceUnits(cellPadding.top) + (int) ShowUtils.toDeviceUnits(cellPadding.bottom);
	}

	private float getCellHorizontalMargin(final TableCell cell) {
		TableCellProperties props = cell.getTableCellProperties();
		STCoordinate left = props.getLeftMargin();
		STCoordinate right = props.getRightMargin();
		float w;
		// The cell's own margins are used only when both are set; otherwise the default horizontal
		// padding applies.
		if (left != null && right != null) {
			w = ShowUtils.toDeviceUnits(left.getValue().longValue() + right.getValue().longValue());
		} else {
			w = getHorizontalPadding();
		}
		return w;
	}

	public final void layoutTable(Context context, final ShowTableShape table) {

		// The arrays are reallocated on every call while bounds is reused and reset to zero size.
		// cellViews is not cleared, so views from earlier layouts remain unless a new view
		// replaces them under the same key.
		this.columnWidths = new float[table.getColumnSize()];
		this.rowHeights = new float[table.getRowSize()];

		if (bounds == null) {
			bounds = new RectangularBounds();
		}
		RectangularBounds tb = (RectangularBounds) table.getBounds();
		bounds.setX((int) ShowUtils.toDeviceUnits(tb.getX()));
		bounds.setY((int) ShowUtils.toDeviceUnits(tb.getY()));
		bounds.setWidth(0);
		bounds.setHeight(0);

		float tmp;

		// column
		float[] rw = columnWidths;
		java.util.List<TableGridColumn> columnList = table.tableGrid.getGridColumnList();
		for (int columnIndex = 0; columnIndex < columnList.size(); columnIndex++) {
			TableGridColumn column = columnList.get(columnIndex);

			tmp = getHorizontalPadding(); // padding
			float width = ShowUtils.toDeviceUnits(column.getWidth().getValue().longValue());
			// A column is never narrower than the default horizontal padding.
			tmp = Math.max(tmp, width);

			rw[columnIndex] = tmp;
			bounds.setWidth(Math.round(bounds.getWidth() + rw[columnIndex]));
		}

		// row
		rw = rowHeights;
		TableElementList rowList = table.getTableRowList();
		for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
			TableRow row = (TableRow) rowList.get(rowIndex);
			tmp = getVerticalPadding(); // padding
			float height = ShowUtils.toDeviceUnits(row.getRowHeight().getValue().longValue());
			tmp = Math.max(tmp, height);

			{
				TableElementList cellList = row.getTableCellList();
				float actualHeight = 0;
				for (int cellIndex = 0; cellIndex < cellList.size(); cellIndex++) {
					TableCell cell = (TableCell) cellList.get(cellIndex);
					// Cells covered by a merge contribute neither a text view nor a height.
					if (cell.isHorizontalMerge() || cell.isVerticalMerge()) {
						continue;
					}
					float w = 0;
					float textHeight = 0;
					if (cell.getTextBody() != null) {
						{
							Integer span = cell.getGridSpan();
							// A spanned cell's text width is the sum of its columns minus its
							// margin, so columnWidths must cover indexes cellIndex to cellIndex +
							// span - 1.
							if (span.intValue() > 1) {
								for (int i = cellIndex; i < cellIndex + span.intValue(); i++) {
									w = w + columnWidths[i];
								}

								w -= getCellHorizontalMargin(cell);
							} else {
								// Cells beyond the grid keep a text width of 0.
								if (columnWidths.length > cellIndex) {
									w = columnWidths[cellIndex] - getCellHorizontalMargin(cell);
								}
							}

						}
						DefaultStyledDocument doc = cell.getTextBody().doc;

						RootView view = new RootView(context);
						// Height 0 leaves the layout constrained only by width, and the resulting
						// text height drives the row height.
						view.setDocument(doc, w, 0, (float) 1.0);
						view.performLayout();
						textHeight = view.getTextHeight();

						cellViews.put(ShowUtils.pairHash(rowIndex, cellIndex), view);
					}

					TableCellProperties props = cell.getTableCellProperties();
					STCoordinate top = props.getTopMargin();
					STCoordinate bottom = props.getBottomMargin();
					float margin;
					if (top != null && bottom != null) {
						margin = ShowUtils.toDeviceUnits(top.getValue().longValue()
								+ bottom.getValue().longValue());
					} else {
						margin = getVerticalPadding();
					}
					float height2 = textHeight + margin;
					// Row-spanning cells are left out, and the tallest of the other cells wins.
					// Cells needing 30 and 45 give 45, which is then raised to the stored height
					// or padding if those are larger.
					if (!cell.isRowSpan() && !(actualHeight > height2)) {
						actualHeight = height2;
					}
				}
				actualHeight = Math.max(actualHeight, tmp);
				// Rows beyond the row-size array get no height and add nothing to the bounds.
				if (rw.length > rowIndex) {
					rw[rowIndex] = actualHeight;
					// The bounds height is rounded at each step, so rounding error can build up
					// over many rows.
					bounds.setHeight(Math.round(bounds.getHeight() + rw[rowIndex]));
				}
			}
		}
	}
}
