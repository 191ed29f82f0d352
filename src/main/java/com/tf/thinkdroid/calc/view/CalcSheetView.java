/*
 * Holds the geometry that a book view's panes and headers share: the zoom, the frozen-pane split,
 * each pane's scroll origin, and the visible rows and columns laid out from them. setup derives
 * all of it from the sheet. updateViewport or setViewportSize sizes the panes and rebuilds
 * rowPanes and colPanes. scrollTo moves the scrolling panes, writes the new top-left cell back to
 * the sheet and notifies the book view. Every pixel position is a sum of unscaled sheet sizes
 * scaled once, and the shape methods convert between cell anchors and those pixels, optionally at
 * 100%.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.view.data.ColumnData;
import com.tf.thinkdroid.calc.view.data.ColumnItem;
import com.tf.thinkdroid.calc.view.data.ItemRange;
import com.tf.thinkdroid.calc.view.data.RowData;
import com.tf.thinkdroid.calc.view.data.RowItem;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

/**
 * The scroll and zoom state that a book view's panes and headers share. Sheet coordinates are
 * pixels at the sheet's zoom from the top left of A1. Index 0 of the scroll and viewport arrays
 * is the frozen pane, index 1 the scrolling one; a pane number (0 top left ... 3 bottom right)
 * takes its column side from bit 1 and its row side from bit 2. scrollX[1] is the sheet x shown
 * at the left of the scrolling panes; it never goes below the frozen width.
 */
public class CalcSheetView {

	/** Whether a pen hovers over the view. */
	public static class HoverState {
		public boolean active;
	}

	public BookView bookView;
	public CVSheet sheet;
	/**
	 * zoom drives every pixel conversion; setup gives scale the same value.
	 */
	public float zoom = 1f;
	public float scale = 1f;

	/**
	 * Index 0 stays 0 after setup, so the frozen panes always show from A1 in their direction.
	 */
	public final int[] scrollX = new int[2];
	public final int[] scrollY = new int[2];
	public final int[] viewportWidth = new int[2];
	public final int[] viewportHeight = new int[2];
	/**
	 * Only index 1 is used: the lowest origin of the scrolling panes, equal to the frozen size.
	 */
	public final int[] minScrollX = new int[2];
	public final int[] minScrollY = new int[2];
	/**
	 * At least the used area and at least what is on screen now, so the content never ends before
	 * the viewport.
	 */
	public int contentWidth;
	public int contentHeight;

	public int frozenCols;
	public int frozenRows;
	public boolean colsFrozen;
	public boolean rowsFrozen;
	public int frozenWidth;
	public int frozenHeight;
	public int frozenOffsetX;
	public int frozenOffsetY;

	/** The rows shown by the frozen (0) and scrolling (1) panes; columns the same. */
	public final ItemRange[] rowPanes = new ItemRange[2];
	public final ItemRange[] colPanes = new ItemRange[2];

	public final HoverState hoverState = new HoverState();

	public CalcSheetView(Context context) {
	}

	public CalcSheetView(BookView bookView, CVSheet sheet, float zoom) {
		setup(bookView, sheet, zoom);
	}

	/** Takes the sheet's frozen panes and zoom, keeping the cell at the top left in view. */
	public void setup(BookView bookView, CVSheet sheet, float zoom) {
		int topRow = -1, leftCol = -1;
		// When the same sheet is set up again, the scrolling pane's top-left cell is read before
		// the frozen sizes change, so it stays in view; a new sheet starts from its stored top row
		// and left column.
		if (this.sheet == sheet && this.sheet != null) {
			topRow = rowAt(3, 0).index;
			leftCol = columnAt(3, 0).index;
		}
		this.bookView = bookView;
		this.sheet = sheet;
		this.zoom = zoom;
		this.scale = zoom;
		frozenCols = sheet.x;
		frozenRows = sheet.y;
		colsFrozen = frozenCols > 0;
		rowsFrozen = frozenRows > 0;
		// The frozen width is the left edge of the first scrolling column: two frozen 64-pixel
		// columns at pixel scale 1 give 128.
		frozenWidth = columnLeft(frozenCols, false);
		frozenHeight = rowTop(frozenRows, false);
		frozenOffsetX = 0;
		frozenOffsetY = 0;
		scrollX[0] = 0;
		scrollY[0] = 0;
		minScrollX[1] = frozenWidth;
		minScrollY[1] = frozenHeight;
		if (topRow < 0) {
			topRow = Math.max(sheet.getTopRow(), frozenRows);
			leftCol = Math.max(sheet.getLeftColumn(), frozenCols);
		}
		// Raising leftCol and topRow to the frozen counts keeps scrollX[1] and scrollY[1] at or
		// above the frozen sizes.
		scrollX[1] = columnLeft(Math.max(leftCol, frozenCols), false);
		scrollY[1] = rowTop(Math.max(topRow, frozenRows), false);
		updateSplit();
		updateViewport();
	}

	/** Sizes the viewports from the book view and lays out the rows and columns shown. */
	public void updateViewport() {
		int width = 0, height = 0;
		// Without a book view both sizes are 0, so the scrolling panes get no rows or columns.
		if (bookView != null) {
			width = bookView.getWidth() - bookView.rowHeader.getHeaderWidth(bookView.getHeight());
			height = bookView.getHeight() - bookView.colHeader.getHeaderHeight();
		}
		setViewportSize(width, height);
	}

	/** Sets the size of the area below and beside the headers. */
	public void setViewportSize(int width, int height) {
		// The frozen panes are exactly as large as the frozen rows and columns; the scrolling
		// panes get the rest, never less than 0.
		viewportWidth[0] = frozenWidth;
		viewportHeight[0] = frozenHeight;
		viewportWidth[1] = Math.max(0, width - frozenWidth);
		viewportHeight[1] = Math.max(0, height - frozenHeight);
		contentWidth = Math.max(columnLeft(sheet.getLastColumn() + 1, false), scrollX[1] + viewportWidth[1]);
		contentHeight = Math.max(rowTop(sheet.getLastRow() + 1, false), scrollY[1] + viewportHeight[1]);
		ColPosition c = new ColPosition();
		CategoryRange r = new CategoryRange();
		c.index = 0;
		colPanes[0] = createRange(0, frozenCols, c);
		r.index = 0;
		rowPanes[0] = createRange(0, frozenRows, r);
		// The scrolling ranges start at the cell under the top left of pane 3 and may run to the
		// sheet's last row and column, though createRange stops at the viewport's edge first.
		c.index = columnAt(3, 0).index;
		colPanes[1] = createRange(3, sheet.getMaxCol() + 1, c);
		r.index = rowAt(3, 0).index;
		rowPanes[1] = createRange(3, sheet.getMaxRow() + 1, r);
		// the columns of a right-to-left sheet run from the right edge of each pane
		for (int p = 0; p < 2 && isRightToLeft(); p++)
			for (int i = 0; i < colPanes[p].count; i++) {
				ColumnItem item = (ColumnItem) colPanes[p].items[i];
				// Mirrors each column inside its pane: in a 300-pixel viewport, a column at 0 with
				// width 50 moves to 250.
				item.position = startX(p * 3, item.position + item.size);
			}
	}

	/** Whether the panes run right to left: a right-to-left sheet on screen (a page is drawn as read). */
	public boolean isRightToLeft() {
		// With no book view, as after setOrigin, layout stays left to right whatever the sheet
		// says.
		return bookView != null && sheet.isRightToLeft();
	}

	/** The x from the start of the pane for an x from its left: the panes of a right-to-left sheet start at their right. */
	public int startX(int pane, int x) {
		// Bit 1 of the pane picks which viewport width to mirror against.
		return isRightToLeft() ? ((pane & 1) != 0 ? viewportWidth[1] : viewportWidth[0]) - x : x;
	}

	/** Shows the sheet from the given cell on in the scrolling pane, with no frozen panes (export, print). */
	public void setOrigin(int row, int col) {
		// a page is drawn in the sheet's own pixels, as its size is measured, not at the screen's density
		bookView = null;
		frozenCols = frozenRows = 0;
		colsFrozen = rowsFrozen = false;
		frozenWidth = frozenHeight = 0;
		minScrollX[1] = minScrollY[1] = 0;
		// The origins are measured from A1 at pixel scale 1, because bookView is now null and
		// pixelScale then uses density 1.
		scrollX[1] = columnLeft(col, false);
		scrollY[1] = rowTop(row, false);
		// and laid out to the end of its range (createRange), not to the screen's viewport
		viewportWidth[1] = viewportHeight[1] = Integer.MAX_VALUE;
		// rowPanes and colPanes are not rebuilt here.
		updateSplit();
	}

	// ---- sizes and positions in sheet coordinates

	/** Screen pixels to a pixel at 100% (the sheet's zoom on the display's density). */
	public float pixelScale() {
		// Density is 1 when there is no book view, so an unattached view measures in the sheet's
		// own units times the zoom.
		float density = bookView != null ? bookView.getResources().getDisplayMetrics().density : 1f;
		return zoom * density;
	}

	private int px(int units) {
		// Rounding is applied once per position, not once per size.
		return Math.round(units * pixelScale());
	}

	/** The left of the column; clamped to the scroll range when clamp is true. */
	public int columnLeft(int col, boolean clamp) {
		// Summing from column 0 and rounding the total keeps columns touching: at scale 1.5 with
		// 11-unit columns, the lefts are 0, 17 and 33, so the widths are 17 and 16 with no gaps.
		// Each call sums from column 0, so its cost grows with the column index.
		int x = px(sheet.getColumnsWidth(0, col - 1));
		return clamp ? clampX(x) : x;
	}

	public int rowTop(int row, boolean clamp) {
		int y = px(sheet.getRowsHeight(0, row - 1));
		return clamp ? clampY(y) : y;
	}

	/** The width of the column at the zoom, or at 100% when unzoomed is true. */
	public int columnWidth(int col, boolean unzoomed) {
		// The zoomed width is the difference of two rounded lefts, which matches the layout
		// exactly; the unzoomed width is the raw stored width.
		return unzoomed ? sheet.getColumns().getWidth(col) : columnLeft(col + 1, false) - columnLeft(col, false);
	}

	public int rowHeight(int row, boolean unzoomed) {
		return unzoomed ? sheet.getRowHeight(row) : rowTop(row + 1, false) - rowTop(row, false);
	}

	public int columnsWidth(int first, int last, boolean unzoomed) {
		int w = sheet.getColumnsWidth(first, last);
		return unzoomed ? w : columnLeft(last + 1, false) - columnLeft(first, false);
	}

	public int rowsHeight(int first, int last, boolean unzoomed) {
		int h = sheet.getRowsHeight(first, last);
		return unzoomed ? h : rowTop(last + 1, false) - rowTop(first, false);
	}

	/** The column's left in the panes (frozen panes first), as the book view shows it now. */
	public int columnX(int col) {
		// A frozen column is measured against the frozen pane's origin and any other column
		// against the scrolling one.
		return col < frozenCols ? columnLeft(col, false) - scrollX[0] : columnLeft(col, false) - scrollX[1];
	}

	public int rowY(int row) {
		return row < frozenRows ? rowTop(row, false) - scrollY[0] : rowTop(row, false) - scrollY[1];
	}

	/** The column under x pixels from the left of the pane, with the pixels into it. */
	public ColPosition columnAt(int pane, int x) {
		// A negative x counts as 0. The binary search finds the last column whose left edge is at
		// or before the sheet x, and rounding mid up keeps lo moving so the loop ends. With
		// 64-pixel columns and no scroll, x 130 gives column 2 with offset 2.
		int sx = ((pane & 1) != 0 ? scrollX[1] : scrollX[0]) + Math.max(0, x);
		int lo = 0, hi = sheet.getMaxCol();
		while (lo < hi) {
			int mid = (lo + hi + 1) >>> 1;
			if (columnLeft(mid, false) <= sx)
				lo = mid;
			else
				hi = mid - 1;
		}
		ColPosition p = new ColPosition();
		p.index = lo;
		p.offset = sx - columnLeft(lo, false);
		return p;
	}

	public CategoryRange rowAt(int pane, int y) {
		// Rows take their side from bit 2 of the pane, where columns use bit 1.
		int sy = ((pane & 2) != 0 ? scrollY[1] : scrollY[0]) + Math.max(0, y);
		int lo = 0, hi = sheet.getMaxRow();
		while (lo < hi) {
			int mid = (lo + hi + 1) >>> 1;
			if (rowTop(mid, false) <= sy)
				lo = mid;
			else
				hi = mid - 1;
		}
		CategoryRange p = new CategoryRange();
		p.index = lo;
		p.offset = sy - rowTop(lo, false);
		return p;
	}

	/**
	 * The columns from start.index up to (not with) end that the pane shows, placed from its left;
	 * start.position becomes the left of the first one.
	 */
	public ItemRange createRange(int pane, int end, ColPosition start) {
		int extent = (pane & 1) != 0 ? viewportWidth[1] : viewportWidth[0];
		int origin = (pane & 1) != 0 ? scrollX[1] : scrollX[0];
		java.util.ArrayList<ColumnItem> list = new java.util.ArrayList<ColumnItem>();
		int col = start.index;
		int x = columnLeft(col, false);
		// position is set even when no column fits, and it is negative when the first column
		// starts left of the origin.
		start.position = x - origin;
		// A column is added while its left edge is inside the viewport, so the last one may be cut
		// off at the edge.
		while (col < end && x - origin < extent) {
			int w = columnWidth(col, false);
			ColumnItem item = new ColumnItem();
			item.index = col;
			item.position = x - origin;
			item.size = w;
			list.add(item);
			x += w;
			col++;
		}
		ColumnData data = new ColumnData();
		// end is the first column not included.
		data.end = col;
		return new ItemRange(list.toArray(), list.size(), data);
	}

	public ItemRange createRange(int pane, int end, CategoryRange start) {
		int extent = (pane & 2) != 0 ? viewportHeight[1] : viewportHeight[0];
		int origin = (pane & 2) != 0 ? scrollY[1] : scrollY[0];
		java.util.ArrayList<RowItem> list = new java.util.ArrayList<RowItem>();
		int row = start.index;
		int y = rowTop(row, false);
		start.position = y - origin;
		while (row < end && y - origin < extent) {
			int h = rowHeight(row, false);
			RowItem item = new RowItem();
			item.index = row;
			item.position = y - origin;
			item.size = h;
			list.add(item);
			y += h;
			row++;
		}
		RowData data = new RowData();
		data.end = row;
		return new ItemRange(list.toArray(), list.size(), data);
	}

	// ---- shapes

	/** The shape's rectangle in sheet coordinates (at 100% when unzoomed is true). */
	public Rectangle shapeRect(IShape shape, boolean unzoomed) {
		// Cell-anchored bounds are converted here from their cells; any other bounds compute their
		// own rectangle, and a null result becomes an empty one.
		if (shape.getBounds() instanceof CellAnchoredBounds)
			return boundsToRect((CellAnchoredBounds) shape.getBounds(), unzoomed);
		Rectangle r = shape.getBounds().getRectangle(shape);
		return r == null ? new Rectangle() : r;
	}

	/** The cell anchor of a rectangle in sheet coordinates (at 100% when unzoomed is true). */
	public CellAnchoredBounds rectToBounds(Rectangle rect, boolean unzoomed) {
		return new CellAnchoredBounds(sheet, anchorOf(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, unzoomed));
	}

	public CellAnchoredBounds rectFToBounds(RectF rect, boolean unzoomed) {
		return new CellAnchoredBounds(sheet, anchorOf(Math.round(rect.left), Math.round(rect.top),
				Math.round(rect.right), Math.round(rect.bottom), unzoomed));
	}

	private CellAnchor anchorOf(int left, int top, int right, int bottom, boolean unzoomed) {
		float savedZoom = zoom;
		// Setting zoom to 1/density makes pixelScale 1, so at density 2 the zoom becomes 0.5 and
		// positions are read at 100%.
		if (unzoomed)
			zoom = 1f / (pixelScale() / zoom);
		try {
			// The indices come from a search with the frozen origin temporarily set to zero, so
			// they are measured from A1.
			int c1 = colIndexAt(left), r1 = rowIndexAt(top), c2 = colIndexAt(right), r2 = rowIndexAt(bottom);
			// Row offsets are stored in 1/256ths of the row, and column offsets in 1/1024ths of
			// the column.
			return new CellAnchor(r1, fraction(top - rowTop(r1, false), rowHeight(r1, false), 8), c1,
					fraction(left - columnLeft(c1, false), columnWidth(c1, false), 10), r2,
					fraction(bottom - rowTop(r2, false), rowHeight(r2, false), 8), c2,
					fraction(right - columnLeft(c2, false), columnWidth(c2, false), 10));
		} finally {
			// Restoring the zoom in finally means a failure never leaves the view at the wrong
			// zoom.
			zoom = savedZoom;
		}
	}

	private static int fraction(int part, int whole, int shift) {
		// Scales part to a fraction of whole and caps it just below 1: part 32 of 64 with shift 10
		// gives 512, and part equal to whole gives 1023 rather than 1024. A zero or negative whole
		// gives 0.
		return whole > 0 ? Math.min((part << shift) / whole, (1 << shift) - 1) : 0;
	}

	private int colIndexAt(int x) {
		int saved = scrollX[0];
		// columnAt on pane 0 adds scrollX[0], so it is zeroed for the search and put back
		// afterwards.
		scrollX[0] = 0;
		int c = columnAt(0, x).index;
		scrollX[0] = saved;
		return c;
	}

	private int rowIndexAt(int y) {
		int saved = scrollY[0];
		scrollY[0] = 0;
		int r = rowAt(0, y).index;
		scrollY[0] = saved;
		return r;
	}

	public Rectangle boundsToRect(CellAnchoredBounds bounds, boolean unzoomed) {
		float savedZoom = zoom;
		if (unzoomed)
			zoom = 1f / (pixelScale() / zoom);
		try {
			CellAnchor a = bounds.anchor;
			// The inverse of anchorOf: a column 64 wide with offset 512 adds 32 pixels to its left
			// edge.
			int left = columnLeft(a.firstCol, false) + (columnWidth(a.firstCol, false) * a.firstColOffset >> 10);
			int top = rowTop(a.firstRow, false) + (rowHeight(a.firstRow, false) * a.firstRowOffset >> 8);
			int right = columnLeft(a.lastCol, false) + (columnWidth(a.lastCol, false) * a.lastColOffset >> 10);
			int bottom = rowTop(a.lastRow, false) + (rowHeight(a.lastRow, false) * a.lastRowOffset >> 8);
			return new Rectangle(left, top, right - left, bottom - top);
		} finally {
			zoom = savedZoom;
		}
	}

	public RectF boundsToRectF(CellAnchoredBounds bounds, boolean unzoomed) {
		Rectangle r = boundsToRect(bounds, unzoomed);
		// The conversion goes through the integer rectangle, so the coordinates are whole pixels.
		return new RectF(r.x, r.y, r.x + r.width, r.y + r.height);
	}

	// ---- scrolling

	private int clampX(int x) {
		// The scroll range runs from the frozen size to the content's right edge minus the
		// viewport: content 1000, viewport 300 and frozen 128 give 128..700. When the content is
		// narrower than the viewport, max equals min and the scroll stays at the frozen edge.
		int max = Math.max(minScrollX[1], columnLeft(sheet.getMaxCol() + 1, false) - viewportWidth[1]);
		return Math.max(minScrollX[1], Math.min(max, x));
	}

	private int clampY(int y) {
		int max = Math.max(minScrollY[1], rowTop(sheet.getMaxRow() + 1, false) - viewportHeight[1]);
		return Math.max(minScrollY[1], Math.min(max, y));
	}

	/** Scrolls the scrolling panes to show the sheet from (x, y); the sheet keeps its top row and left column. */
	public void scrollTo(int x, int y) {
		scrollX[1] = clampX(x);
		scrollY[1] = clampY(y);
		// The new top-left cell is written back to the sheet, so a later setup returns to this
		// position.
		sheet.setTopRow(rowAt(3, 0).index);
		sheet.setLeftColumn(columnAt(3, 0).index);
		if (bookView != null) {
			// Passing the frozen plus scrolling sizes keeps the viewport size the same while
			// rebuilding the visible rows and columns for the new origin; the book view is then
			// notified with a movedBy event.
			setViewportSize(viewportWidth[1] + frozenWidth, viewportHeight[1] + frozenHeight);
			bookView.propertyChange(new PropertyChangeEvent(this, "movedBy", null, null));
		}
	}

	public void smoothScrollTo(SheetView view, int x, int y) {
		// Jumps straight to the position without animating; view is not used.
		scrollTo(x, y);
	}

	public int horizontalScrollOffset() {
		// This is 0 when the scrolling pane shows the first column after the frozen ones.
		return scrollX[1] - minScrollX[1];
	}

	public int verticalScrollOffset() {
		return scrollY[1] - minScrollY[1];
	}

	/** Scrolls up (down) by a third of the viewport. */
	public void scrollUp() {
		// The step is at least one pixel, so a viewport under 3 pixels high still moves.
		scrollTo(scrollX[1], scrollY[1] - Math.max(1, viewportHeight[1] / 3));
	}

	public void scrollDown() {
		scrollTo(scrollX[1], scrollY[1] + Math.max(1, viewportHeight[1] / 3));
	}

	/** Scrolls left (right) by a third of the viewport. */
	public void scrollLeft() {
		scrollTo(scrollX[1] - Math.max(1, viewportWidth[1] / 3), scrollY[1]);
	}

	public void scrollRight() {
		scrollTo(scrollX[1] + Math.max(1, viewportWidth[1] / 3), scrollY[1]);
	}

	/** Scrolls up (down) by the viewport's height. */
	public void scrollPageUp() {
		scrollTo(scrollX[1], scrollY[1] - Math.max(1, viewportHeight[1]));
	}

	public void scrollPageDown() {
		scrollTo(scrollX[1], scrollY[1] + Math.max(1, viewportHeight[1]));
	}

	/** Back to the first cell after the frozen panes. */
	public void scrollReset() {
		scrollTo(minScrollX[1], minScrollY[1]);
	}

	/** To the first column, keeping the rows. */
	public void scrollToHome() {
		scrollTo(minScrollX[1], scrollY[1]);
	}

	/** To the last used column, keeping the rows. */
	public void scrollToEnd() {
		// Places the right edge of the last used column at the right of the viewport; clamping
		// keeps the scroll from going below the frozen edge when the used area is narrower than
		// the viewport.
		scrollTo(columnLeft(sheet.getLastColumn() + 1, false) - viewportWidth[1], scrollY[1]);
	}

	/** To the last used row, keeping the columns. */
	public void scrollToBottom() {
		scrollTo(scrollX[1], rowTop(sheet.getLastRow() + 1, false) - viewportHeight[1]);
	}

	public void endHover() {
		hoverState.active = false;
	}

	/** Follows the sheet's zoom and frozen panes. */
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		// A change of zoom or freezing reruns setup with the sheet's own zoom; because the sheet
		// is the same, setup keeps the current top-left cell in view.
		if (sheet != null && ("zoom".equals(name) || "sheetFrozen".equals(name) || "x".equals(name) || "y".equals(name))) {
			setup(bookView, sheet, sheet.getZoom());
		}
	}

	// The editor's classes read the panes under these names: the scroll positions of the frozen (0)
	// and the scrolling (1) pane, and where the frozen panes end.
	public final int[] paneX = scrollX, paneY = scrollY, paneScrollX = scrollX, paneScrollY = scrollY;
	/**
	 * These names refer to the same arrays as scrollX and scrollY, not copies, so a write through
	 * any of them changes all of them.
	 */
	public final int[] xOffsets = scrollX, yOffsets = scrollY;
	/**
	 * updateSplit keeps these in step with the frozen sizes; the last frozen column and row are -1
	 * when nothing is frozen.
	 */
	public int splitX, splitY, splitRow, splitColumn, lastFrozenColumn = -1, lastFrozenRow = -1;
	public CVSheet sheetDoc;

	private void updateSplit() {
		// Only setup and setOrigin call this, so these fields change only when the freeze layout
		// is recomputed.
		splitX = frozenWidth;
		splitY = frozenHeight;
		splitColumn = frozenCols;
		splitRow = frozenRows;
		lastFrozenColumn = frozenCols - 1;
		lastFrozenRow = frozenRows - 1;
		sheetDoc = sheet;
	}

	public boolean isSplit() {
		return colsFrozen || rowsFrozen;
	}

	public boolean hasFreezePanes() {
		return isSplit();
	}

	public int getColumnWidth(int col, boolean unzoomed) {
		return columnWidth(col, unzoomed);
	}

	public int getRowHeight(int row, boolean unzoomed) {
		return rowHeight(row, unzoomed);
	}

	/** The column's left in the pane (0 top left ... 3 bottom right), as the pane shows it now. */
	public int getColumnX(int pane, int col) {
		// pane & 1 selects the scroll origin: panes 1 and 3 use the scrolling one, panes 0 and 2
		// the frozen one.
		return columnLeft(col, false) - scrollX[pane & 1];
	}

	public int getRowY(int pane, int row) {
		// pane >> 1 selects the row origin: panes 2 and 3 use the scrolling one, panes 0 and 1 the
		// frozen one.
		return rowTop(row, false) - scrollY[pane >> 1];
	}

	public int getRowTop(int row) {
		return rowTop(row, false);
	}

	public Rectangle getShapeBounds(IShape shape, boolean unzoomed) {
		return shapeRect(shape, unzoomed);
	}

	public CellAnchoredBounds toAnchoredBounds(Rectangle rect, boolean unzoomed) {
		return rectToBounds(rect, unzoomed);
	}

	public CellAnchoredBounds toAnchorBounds(RectF rect, boolean unzoomed) {
		return rectFToBounds(rect, unzoomed);
	}

	public CellAnchoredBounds toCellBounds(RectF rect, boolean unzoomed) {
		return rectFToBounds(rect, unzoomed);
	}

	public Rectangle toRectangle(CellAnchoredBounds bounds, boolean unzoomed) {
		return boundsToRect(bounds, unzoomed);
	}

	/** The range's rectangle in the panes, as the book view shows it now. */
	public void getRangeRect(CellRange range, android.graphics.Rect out) {
		// Each corner takes the origin of its own pane, so a range crossing the freeze line is
		// measured across both panes.
		out.set(columnX(range.firstCol), rowY(range.firstRow),
				columnX(range.lastCol) + columnWidth(range.lastCol, false),
				rowY(range.lastRow) + rowHeight(range.lastRow, false));
	}

	public void getRangeBounds(CellRange range, android.graphics.Rect out) {
		getRangeRect(range, out);
	}
}
