/*
 * Adds a worksheet's view state to the calculation sheet: zoom, frozen panes, scroll position,
 * visibility, page breaks and print area. It also owns the sheet's comments, hyperlinks,
 * protection and drawing. Changes to zoom and freezing are announced through the book's notifier,
 * while the other setters only store their value. Shapes live in a drawing host that makes
 * CVAutoShape for new autoshapes, and getShapes gives that host's children. getComment,
 * getHyperlink and find scan the sheet's data linearly; find and isLocked are bounded by the last
 * row and column or by the used range.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.calc.doc.CalcSheet;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A worksheet as the views show it: zoom, frozen panes, visibility and protection, with its
 * comments and hyperlinks.
 */
public class CVSheet extends CalcSheet implements com.tf.spreadsheet.doc.ChartActionInfo {

	/** The rules (connectors joined to shapes) of the sheet's drawings. */
	private final com.tf.drawing.SolverContainer solverContainer = new com.tf.drawing.SolverContainer();

	public com.tf.drawing.SolverContainer getSolverContainer() {
		return solverContainer;
	}


	public static final byte VISIBLE = 0;
	public static final byte HIDDEN = 1;

	/**
	 * Kept between 0.1 and 4 by setZoom, where 1 means 100%.
	 */
	private float zoom = 1f;
	/** The frozen columns (x) and rows (y) at the top left; 0 when none are. */
	public int x;
	public int y;
	/** The pane that has the cursor: 0 top left ... 3 bottom right. */
	public short activePane = 3;
	public int flags;
	private int topRow;
	private int leftColumn;
	private boolean selected;
	/** The chart being edited in place, or null. */
	public ChartElement editingChart;
	public final ViewOptions viewOptions = new ViewOptions();
	public final ViewProperty viewProperty = new ViewProperty(this);
	public final PrintProperty printProperty = new PrintProperty();
	/** Manual page breaks: before these rows and columns. */
	public final java.util.TreeSet<Integer> rowBreaks = new java.util.TreeSet<Integer>();
	public final java.util.TreeSet<Integer> columnBreaks = new java.util.TreeSet<Integer>();
	private com.tf.spreadsheet.doc.ChartDataRange printArea;
	private byte viewFlag;
	/** The sheet's drawing: the container of its shapes, which makes shapes and gives their ids. */
	private final com.tf.drawing.DrawingDocument drawingHost = new com.tf.drawing.DrawingDocument() {
		/** A sheet's autoshapes are its own (the editor's trackers take them as CVAutoShape). */
		@Override
		protected com.tf.drawing.DefaultShape newShape(int shapeType) {
			return new CVAutoShape(shapeType);
		}
	};
	/**
	 * Field initializers run in textual order, so drawingHost already exists when its children are
	 * taken here.
	 */
	private final ShapeRange shapes = drawingHost.getChildren();
	private byte visibility = VISIBLE;
	/**
	 * Kept in insertion order; lookups by cell scan the whole list.
	 */
	public final List<CellComment> comments = new ArrayList<CellComment>();
	public final HyperlinkManager hyperlinks = new HyperlinkManager();
	public final SheetProtection sheetProtection = new SheetProtection(this);
	/** The cells as a merge edits them. */
	public final com.tf.calc.doc.CellData cellData = new com.tf.calc.doc.CellData(this);

	public CVSheet(CVBook book, String name) {
		super(book, name);
	}

	public int getIndex() {
		return getSheetIndex();
	}

	/** The workbook of the sheet, which a chart drawn from it is saved with. */
	public com.tf.calc.doc.CalcDocument getDocument() {
		return getBook();
	}

	public float getZoom() {
		return zoom;
	}

	public boolean isFrozen() {
		// Either count above zero counts as frozen, so freezing only rows or only columns is
		// enough.
		return y > 0 || x > 0;
	}

	public boolean isFreezePanes() {
		return isFrozen();
	}

	public boolean hasFreezePanes() {
		return isFrozen();
	}

	public int getFrozenRow() {
		return y;
	}

	public int getFrozenCol() {
		return x;
	}

	public void setFreezeRow(int row) {
		y = row;
	}

	public void setFreezeColumn(int col) {
		x = col;
	}

	/** Freezes the columns left of col and the rows above row, or unfreezes. */
	public void setFrozen(boolean frozen, int col, int row) {
		// With frozen false both counts go to 0 whatever col and row are. Listeners get
		// sheetFrozen even when nothing changed.
		x = frozen ? col : 0;
		y = frozen ? row : 0;
		fireEvent("sheetFrozen");
	}

	public void setFrozen(boolean frozen) {
		// Freezes at the active cell: with the active cell at row 2, column 1, x becomes 1 and y
		// becomes 2.
		setFrozen(frozen, getSelection().getActiveCol(), getSelection().getActiveRow());
	}

	/** The first row shown below the frozen rows. */
	public int getTopRow() {
		return topRow;
	}

	public void setTopRow(int row) {
		topRow = row;
	}

	/** The first column shown right of the frozen columns. */
	public int getLeftColumn() {
		return leftColumn;
	}

	public void setLeftColumn(int col) {
		leftColumn = col;
	}

	/** The ranges printed, or null for the used area. */
	public com.tf.spreadsheet.doc.ChartDataRange getPrintArea() {
		return printArea;
	}

	public void setPrintArea(com.tf.spreadsheet.doc.ChartDataRange area) {
		printArea = area;
	}

	/** The width of columns first up to end (not with it) at the scale. */
	public int getScaledColumnsWidth(int first, int end, float scale) {
		// end is passed as end - 1, so first 2 and end 5 measure columns 2 to 4. Rounding is done
		// once on the scaled total, not per column.
		return Math.round(getColumnsWidth(first, end - 1) * scale);
	}

	public int getScaledRowsHeight(int first, int end, float scale) {
		return Math.round(getRowsHeight(first, end - 1) * scale);
	}

	public boolean hasPageBreakFlag() {
		return !rowBreaks.isEmpty() || !columnBreaks.isEmpty();
	}

	/** How the sheet is shown: 16 page break preview, 0 normal. */
	public void setViewFlag(byte flag) {
		viewFlag = flag;
	}

	/** Brings the values shown up to date: the book's formulas are calculated again. */
	public void refresh() {
		try {
			// Recalculates the book's formulas, not only this sheet's.
			getBook().getCalculator().recalculate();
		} catch (com.tf.cvcalc.doc.exception.CircularRefException e) {
			// circular formulas keep their values
		}
	}

	/** The cells held in the range (type 127: every kind). */
	public com.tf.spreadsheet.doc.CellIterator getCellIterator(byte type, int firstRow, int firstCol, int lastRow, int lastCol) {
		return new com.tf.spreadsheet.doc.CellIterator(this, firstRow, firstCol, lastRow, lastCol);
	}


	/** The font of a cell format of the sheet's book. */
	public com.tf.spreadsheet.doc.format.FontFormat getFont(com.tf.spreadsheet.doc.format.CellFormat format) {
		return format.font;
	}

	/** The id of the shared workbook session the sheet is edited in: -1, the book is never shared. */
	public int getShareId() {
		return -1;
	}

	/** Whether some row in use takes its height from its cells (it has no height of its own). */
	public boolean needsAutofit() {
		// Returns at the first existing row without a custom height; rows with no record are not
		// counted.
		for (int r = 0; r <= getLastRow(); r++)
			if (getRow(r) != null && !getRow(r).isCustomHeight())
				return true;
		return false;
	}

	/** The sheet's settings (direction, limits): the sheet itself. */
	public CVSheet getSheetSettings() {
		return this;
	}

	public int getMaxColumn() {
		return getMaxCol();
	}

	public CVCommentManager getCommentManager() {
		// A new manager is made on every call; since it holds only this sheet, any of them does
		// the same work.
		return new CVCommentManager(this);
	}

	public boolean isProtected() {
		return sheetProtection.isProtected();
	}

	/** The active cell (an empty one where the sheet holds none). */
	public com.tf.spreadsheet.doc.Cell getActiveCell() {
		com.tf.spreadsheet.doc.Cell cell = getCell(getSelection().getActiveRow(), getSelection().getActiveCol());
		// Where no cell exists, a fresh Cell that is not stored in the sheet is returned, so
		// changes to it are not kept.
		return cell == null ? new com.tf.spreadsheet.doc.Cell() : cell;
	}

	public com.tf.spreadsheet.doc.format.FormatIndex getActiveFormatIndex() {
		return getActiveCell().getFormatIndex();
	}

	/** The format of the cell (its style, in the editor's words). */
	public com.tf.spreadsheet.doc.format.CellFormat getCellStyle(int row, int col) {
		return getCellFormat(row, col);
	}

	/** The row's height in points (its pixels at 100% being 1/96 inch). */
	public float getRowHeightPoints(int row) {
		// At 100%, a 20-pixel row is 20 * 72 / 96 = 15 points.
		return getRowHeight(row) * 72f / 96;
	}

	public List<CellComment> getComments() {
		return comments;
	}

	/** The first row holding cells or settings, or -1. */
	public int firstRow() {
		return rows.isEmpty() ? -1 : rows.firstKey();
	}

	/** The first column holding a cell, or -1. */
	public int firstColumn() {
		int first = -1;
		// Takes the smallest first key over all rows' TreeMaps, skipping empty rows.
		for (com.tf.cvcalc.doc.CVRow r : rows.values())
			if (!r.cells.isEmpty() && (first < 0 || r.cells.firstKey() < first))
				first = r.cells.firstKey();
		return first;
	}

	/** The rows holding cells or settings (the last one's index plus one). */
	public int getRowCount() {
		return getLastRow() + 1;
	}

	/** Moves the cursor to the row (column), keeping the column (row). */
	public void setCursorRow(int row) {
		// Selects that single cell, replacing any multi-cell selection.
		getSelection().select(new com.tf.spreadsheet.doc.CellRange(row, getSelection().getActiveCol()));
	}

	public void setCursorColumn(int col) {
		getSelection().select(new com.tf.spreadsheet.doc.CellRange(getSelection().getActiveRow(), col));
	}

	/** 0: cells are selected, 2: a drawing object is. */
	public int getEditMode() {
		// A chart being edited in place switches the mode to 2.
		return editingChart != null ? 2 : 0;
	}

	/** 0: a worksheet (the only kind read). */
	public int getSheetType() {
		return 0;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The drawing objects on the sheet, bottom first. */
	public ShapeList getShapes() {
		return shapes;
	}

	public com.tf.drawing.DrawingDocument getDrawingHost() {
		return drawingHost;
	}

	/** The index of the sheet's shapes by the cells they lie on: the sheet itself. */
	public CVSheet getShapeIndex() {
		return this;
	}

	/** The shapes anchored wholly inside the range. */
	public java.util.Iterator<ShapeEntry> getShapesIn(com.tf.spreadsheet.doc.CellRange range) {
		List<ShapeEntry> found = new ArrayList<ShapeEntry>();
		// Only shapes with cell-anchored bounds are considered. Both anchor corners must fall
		// inside the range, so a shape crossing its edge is left out.
		for (com.tf.drawing.IShape shape : shapes)
			if (shape.getBounds() instanceof CellAnchoredBounds) {
				CellAnchor a = ((CellAnchoredBounds) shape.getBounds()).anchor;
				if (range.contains(a.firstRow, a.firstCol) && range.contains(a.lastRow, a.lastCol))
					found.add(new ShapeEntry(shape));
			}
		return found.iterator();
	}

	/** A new id for a shape of the sheet. */
	public long nextShapeId() {
		return drawingHost.reserveShapeId();
	}

	/** Lays out the shapes of the chart being edited from its anchor. */
	public void layoutChart(ChartElement chart) {
	}

	/** Sets the zoom; the sheet's views hear of it when it changes. */
	public void setZoom(float zoom) {
		float old = this.zoom;
		// The value is clamped before the compare, so 5 stores 4 and a second call with 5 fires
		// nothing.
		this.zoom = Math.max(0.1f, Math.min(4f, zoom));
		if (this.zoom != old)
			fireEvent("zoom");
	}

	private void fireEvent(String name) {
		// A sheet whose book is null fires nothing.
		if (book != null)
			book.notifier.fireEvent(new java.beans.PropertyChangeEvent(this, name, null, this));
	}

	public byte getVisibility() {
		return visibility;
	}

	public void setVisibility(byte visibility) {
		this.visibility = visibility;
	}

	public boolean isHidden() {
		// Any visibility other than VISIBLE counts as hidden, not just HIDDEN.
		return visibility != VISIBLE;
	}

	public boolean isRowHidden(int row) {
		CVRow r = getRow(row);
		return r != null && r.isHidden();
	}

	/** Whether the sheet is protected and the selection holds a locked cell, which may not change. */
	public boolean isLocked(SheetSelection selection) {
		if (!sheetProtection.isProtected())
			return false;
		// The check returns at the first locked cell. A range reaching past the used range is
		// judged by the book's format 0 for the part outside it. Cells inside the used range are
		// checked one by one through getCellFormat.
		CellRange used = getUsedRange();
		for (CellRange r : selection.getRanges()) {
			if ((r.lastRow > used.lastRow || r.lastCol > used.lastCol) && book.getFormat(0).isLocked())
				return true;
			for (int row = r.firstRow; row <= Math.min(r.lastRow, used.lastRow); row++)
				for (int col = r.firstCol; col <= Math.min(r.lastCol, used.lastCol); col++)
					if (getCellFormat(row, col).isLocked())
						return true;
		}
		return false;
	}

	/** Hides or shows the rows of the selection; customHeight marks them as sized by hand. */
	public void setRowsHidden(SheetSelection selection, boolean hidden, boolean customHeight) {
		for (CellRange r : selection.getRanges())
			for (int row = r.firstRow; row <= r.lastRow; row++) {
				// createRow makes a row record where none exists so that the hidden flag can be
				// stored. customHeight false leaves the flag as it was rather than clearing it.
				CVRow info = createRow(row);
				info.setHidden(hidden);
				if (customHeight)
					info.setCustomHeight(true);
			}
	}

	public boolean isColumnHidden(int col) {
		return getColumns().getColumn(col) != null && getColumns().getColumn(col).isHidden();
	}

	/** The comment on the cell, or null. */
	public CellComment getComment(int row, int col) {
		for (CellComment c : comments)
			if (c.row == row && c.col == col)
				return c;
		return null;
	}

	/** The hyperlink on the cell, or null. */
	public Hyperlink getHyperlink(int row, int col) {
		for (Hyperlink h : hyperlinks)
			if (h.range.contains(row, col))
				return h;
		return null;
	}

	/**
	 * Looks for the text from the cell after the active one (before it when not forward), row by
	 * row within startRow..endRow, coming round once; searchType 1 looks in the values as shown,
	 * 0 in the formulas. A match becomes the selected cell.
	 */
	public boolean find(boolean forward, byte searchType, boolean matchCase, boolean entireCellOnly, String keyword,
			int startRow, int endRow) {
		// Cells are numbered row by row as row * width + col over columns 0..lastCol, so the
		// search wraps from the end of the row span back to startRow. Example: width 3, rows 0-1,
		// active cell at row 0, column 2 (k = 2); going forward visits 3, 4, 5, 0, 1 and then 2,
		// ending on the active cell.
		int lastCol = Math.max(0, getLastColumn());
		int width = lastCol + 1;
		int first = startRow * width;
		// endRow is capped at the last row. A span starting after the last row gives count <= 0,
		// and no search is made.
		int count = (Math.min(endRow, Math.max(0, getLastRow())) - startRow + 1) * width;
		if (count <= 0 || keyword == null || keyword.length() == 0)
			return false;
		// An active column past the last used column is pulled back to it. An active row outside
		// the span still works because floorMod maps the position into it.
		int active = getSelection().getActiveRow() * width + Math.min(getSelection().getActiveCol(), lastCol);
		String key = matchCase ? keyword : keyword.toLowerCase();
		for (int i = 1; i <= count; i++) {
			int k = Math.floorMod(active - first + (forward ? i : -i), count) + first;
			int row = k / width, col = k % width;
			if (isEmptyCell(row, col))
				continue;
			// searchType 0 compares the text as typed, formulas included; any other value compares
			// the displayed value.
			String text = searchType == 0 ? getCell(row, col).getEditText(book) : getDisplayValue(row, col);
			if (!matchCase)
				text = text.toLowerCase();
			// With matchCase off both sides are lower-cased, so "Total" matches "TOTAL".
			if (entireCellOnly ? text.equals(key) : text.contains(key)) {
				// The match becomes a one-cell selection, replacing the old one.
				getSelection().select(new com.tf.spreadsheet.doc.CellRange(row, col));
				return true;
			}
		}
		return false;
	}

	/** Makes the cell the one selected and active. */
	public void setActiveCell(int row, int col) {
		getSelection().select(new com.tf.spreadsheet.doc.CellRange(row, col));
	}
}
