/*
 * Holds a sheet's cells in a TreeMap of CVRow keyed by row index, each row mapping columns to
 * cells, and keeps the book's Calculator in step. setCell registers and unregisters FormulaCells,
 * and every edit that moves or replaces cells ends with a recalculation. Structural moves also
 * rewrite references in every formula of the book through Calculator, then let the autofilter and
 * conditional formats follow through shiftRanges. Each cell stores its format as an index into the
 * book's formats; absent rows and cells read as empty with format 0.
 */
package com.tf.calc.doc;

import com.tf.calc.doc.formula.calculation.Calculator;
import com.tf.calc.doc.util.CellSorter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.ConditionalFormatManager;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergeTable;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.FormulaException;

import org.apache.poi.ss.usermodel.DataFormatter;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A worksheet's content: rows of cells, column widths, merged ranges, and the cell input rules
 * (numbers, percents, dates, text and formulas).
 */
public class CalcSheet extends com.tf.spreadsheet.doc.Sheet {

	/**
	 * These are the last valid zero-based indexes; clipToUsed, setRowHeight and AutoFilter read a
	 * range that reaches them as whole columns or rows.
	 */
	public static final int MAX_ROW = 1048575;
	public static final int MAX_COL = 16383;

	protected final CVBook book;
	protected String name;
	/**
	 * Being sorted, the map gives first and last rows and subMap scans cheaply and iterates top to
	 * bottom; a row absent from it has the default height and no cells.
	 */
	protected final TreeMap<Integer, CVRow> rows = new TreeMap<Integer, CVRow>();
	protected final ColumnList columns = new ColumnList();
	public final MergeTable mergeTable = new MergeTable();
	public final ConditionalFormatManager conditionalFormats = new ConditionalFormatManager();
	/** The sheet's array formulas: none are kept (a file's array formula is read as its cells' formulas). */
	private final com.tf.cvcalc.doc.ArrayFormulas arrayFormulas = new com.tf.cvcalc.doc.ArrayFormulas();
	/** The sheet's autofilter, or null. */
	public AutoFilter autoFilter;
	/**
	 * In pixels at 100%, the unit getRowHeight returns; setRowHeight(double) may replace it.
	 */
	public short defaultRowHeight = 20;
	protected SheetSelection selection = new SheetSelection();
	protected boolean rightToLeft;
	/** The outline's settings and groups. */
	public final OutlineManager outlineSettings = new OutlineManager(this);

	public CalcSheet(CVBook book, String name) {
		this.book = book;
		this.name = name;
	}

	public com.tf.cvcalc.doc.ArrayFormulas getArrayFormulas() {
		return arrayFormulas;
	}

	public CVBook getBook() {
		return book;
	}

	/** The limits of the workbook's format (the last row and column there can be). */
	public CVBook getLimits() {
		return getBook();
	}

	public CVBook getWorkbook() {
		return book;
	}

	public CalcDocument getDocument() {
		return book;
	}

	public OutlineManager getOutline() {
		return outlineSettings;
	}

	/** The drawing objects on the sheet: a sheet without a drawing has none. */
	public com.tf.drawing.ShapeList getShapes() {
		return new com.tf.drawing.ShapeRange();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSheetIndex() {
		return book.indexOf(this);
	}

	public int getMaxRow() {
		return MAX_ROW;
	}

	public int getMaxCol() {
		return MAX_COL;
	}

	public boolean isRightToLeft() {
		return rightToLeft;
	}

	public void setRightToLeft(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public SheetSelection getSelection() {
		return selection;
	}

	public void setSelection(SheetSelection selection) {
		this.selection = selection;
	}

	public CVRow getRow(int row) {
		return rows.get(row);
	}

	/**
	 * Returns the existing row or adds an empty one, so calling it only to read would leave rows
	 * behind that count in getLastRow.
	 */
	public CVRow createRow(int row) {
		CVRow r = rows.get(row);
		if (r == null) {
			r = new CVRow();
			rows.put(row, r);
		}
		return r;
	}

	public ColumnList getColumns() {
		return columns;
	}

	/** The last row holding a cell or row settings, or -1. */
	/** The first row that holds anything, or 0. */
	public int getFirstRowIndex() {
		// An empty sheet gives 0 here but -1 from getLastRow, so callers must test for emptiness
		// separately.
		return rows.isEmpty() ? 0 : rows.firstKey();
	}

	public int getLastRow() {
		return rows.isEmpty() ? -1 : rows.lastKey();
	}

	/** The last column holding a cell, or -1. */
	public int getLastColumn() {
		// Scans every stored row; the result stays -1 when there are none.
		int last = -1;
		for (CVRow r : rows.values())
			last = Math.max(last, r.getLastColumn());
		return last;
	}

	public short getDefaultRowHeight() {
		return defaultRowHeight;
	}

	/** The row's height in pixels at 100%; 0 when it is hidden. */
	public int getRowHeight(int row) {
		// Hidden wins over any stored height, and a negative height means none is stored. For
		// example, with a default of 20 a row with height -1 gives 20, and a hidden row gives 0.
		CVRow r = rows.get(row);
		if (r == null)
			return defaultRowHeight;
		if (r.isHidden())
			return 0;
		return r.height < 0 ? defaultRowHeight : r.height;
	}

	/** The height of rows first..last in pixels at 100% (0 when last is before first). */
	public int getRowsHeight(int first, int last) {
		if (last < first)
			return 0;
		// Starts from the default for every row and corrects only the stored rows, so the cost
		// follows the stored rows, not the span. For example, rows 0..9 at default 20, with row 3
		// at 30 and row 5 hidden, give 200 + 10 - 20 = 190.
		int sum = defaultRowHeight * (last - first + 1);
		for (java.util.Map.Entry<Integer, CVRow> e : rows.subMap(first, true, last, true).entrySet())
			sum += getRowHeight(e.getKey()) - defaultRowHeight;
		return sum;
	}

	/** The width of columns first..last in pixels at 100% (0 when last is before first). */
	public int getColumnsWidth(int first, int last) {
		if (last < first)
			return 0;
		int sum = 0;
		// Columns up to the last one ColumnList knows are summed one by one, and the rest count
		// defaultWidth each. For example, with first 2, last 10 and last known column 5, the
		// widths of 2..5 are added to 5 defaults; with first 8, max(5, 7) leaves 3 defaults.
		int stop = Math.min(last, columns.getLastColumn());
		for (int c = first; c <= stop; c++)
			sum += columns.getWidth(c);
		if (last > stop)
			sum += columns.defaultWidth * (last - Math.max(stop, first - 1));
		return sum;
	}

	/**
	 * Gives the rows of the selection the height in points; a selection down to the last row sets
	 * the default height of the rows after the used ones too.
	 */
	public void setRowHeight(double points) {
		// Converts points to pixels at 96 per inch; 15 pt, for example, gives round(15 * 96 / 72)
		// = 20.
		short height = (short) Math.round(points * 96 / 72);
		for (CellRange r : selection.getRanges()) {
			// A range down to the last row sets only the used rows (at least its first row) one by
			// one, then the default height for all the others.
			int last = r.lastRow >= MAX_ROW ? Math.max(getLastRow(), r.firstRow) : r.lastRow;
			for (int row = r.firstRow; row <= last; row++)
				setRowHeight(row, height);
			if (r.lastRow >= MAX_ROW)
				defaultRowHeight = height;
		}
	}

	public void setRowHeight(int row, short height) {
		CVRow r = createRow(row);
		r.height = height;
		r.setCustomHeight(true);
	}

	public Cell getCell(int row, int col) {
		CVRow r = rows.get(row);
		return r == null ? null : r.getCell(col);
	}

	/** Puts the cell (null clears it) and keeps the book's formula list in step. */
	public void setCell(int row, int col, Cell cell) {
		// The old formula is unregistered even when the same FormulaCell is put back; sort relies
		// on this to register it again.
		Cell old = getCell(row, col);
		if (old instanceof FormulaCell)
			book.getCalculator().unregister((FormulaCell) old);
		// Clearing removes only the cell entry and keeps the CVRow, so an emptied row still counts
		// in getLastRow.
		if (cell == null) {
			CVRow r = rows.get(row);
			if (r != null)
				r.cells.remove(col);
			return;
		}
		createRow(row).cells.put(col, cell);
		// A detached formula is stored without taking these coordinates and without joining
		// calculation until it is attached again.
		if (cell instanceof FormulaCell && !((FormulaCell) cell).detached) {
			FormulaCell f = (FormulaCell) cell;
			f.setRow(row);
			f.setColumn(col);
			book.getCalculator().register(f);
		}
	}

	/** Takes a formula out of calculation while it is moved: putting it down keeps its row and column. */
	public void detachFormula(FormulaCell cell) {
		// Setting detached before unregistering makes the next setCell of this cell skip both
		// registration and the coordinate update.
		cell.detached = true;
		book.getCalculator().unregister(cell);
	}

	/** Takes a moved formula back into calculation. */
	public void attachFormula(FormulaCell cell) {
		book.getCalculator().register(cell);
	}

	/** Gives the cell the book's format at index (a cell is made for a format other than the default). */
	public void setFormatIndex(int row, int col, short index) {
		Cell cell = getCell(row, col);
		// Index 0 on an absent cell makes nothing, because the default format needs no cell; an
		// existing cell takes any index, 0 included.
		if (cell == null && index != 0)
			setCell(row, col, cell = new Cell());
		if (cell != null)
			cell.formatIndex = index;
	}

	public boolean isLocked(int row, int col) {
		return getCellFormat(row, col).isLocked();
	}

	public short getCellType(int row, int col) {
		Cell c = getCell(row, col);
		return c == null ? Cell.TYPE_EMPTY : c.getType();
	}

	public boolean isEmptyCell(int row, int col) {
		return getCellType(row, col) == Cell.TYPE_EMPTY;
	}

	public boolean isFormulaCell(int row, int col) {
		Cell c = getCell(row, col);
		return c != null && c.isFormula();
	}

	/** Whether the cell is left out of the entries that typing completes: all but text. */
	public boolean isExcludedCell(int row, int col) {
		return !isTextCell(row, col);
	}

	public boolean isTextCell(int row, int col) {
		return getCellType(row, col) == Cell.TYPE_TEXT;
	}

	public Object getCellValue(int row, int col) {
		Cell c = getCell(row, col);
		return c == null ? null : c.getValue();
	}

	public double getNumericValue(int row, int col) {
		Cell c = getCell(row, col);
		return c == null ? 0 : c.getNumericValue();
	}

	public String getStringValue(int row, int col) {
		Object v = getCellValue(row, col);
		return v instanceof String ? (String) v : null;
	}

	public boolean hasStringValue(int row, int col) {
		return getStringValue(row, col) != null;
	}

	public boolean getBooleanValue(int row, int col) {
		// Only a stored Boolean TRUE counts; the text "TRUE" or the number 1 gives false.
		return Boolean.TRUE.equals(getCellValue(row, col));
	}

	public CellFormat getCellFormat(int row, int col) {
		Cell c = getCell(row, col);
		// Absent cells use format 0. When the stored format's merged flag disagrees with the merge
		// table, a changed copy is returned and the book's shared format stays untouched.
		CellFormat format = book.getFormat(c == null ? 0 : c.formatIndex);
		// a merged cell's format says so (isMerged), as the merge table has it
		boolean merged = mergeTable.getMergedRange(row, col) != null;
		if (format.merged == merged)
			return format;
		format = format.copy();
		format.merged = merged;
		return format;
	}

	/** Gives each cell of the range the format (cells are made where there are none). */
	public CellFormat getFormat(com.tf.spreadsheet.doc.format.FormatIndex index) {
		return book.getFormat(index.index);
	}

	public CellFormat getCellFormat(com.tf.spreadsheet.doc.format.FormatIndex index) {
		return getFormat(index);
	}

	public com.tf.spreadsheet.doc.format.FontFormat getFontFormat(com.tf.spreadsheet.doc.format.FormatIndex index) {
		return getFormat(index).font;
	}

	public void setCellFormat(CellRange range, CellFormat format) {
		// Adds the format to the book once, points every cell of the range at the returned index,
		// and creates empty cells where there are none.
		int index = book.addFormat(format);
		for (int r = range.firstRow; r <= range.lastRow; r++)
			for (int c = range.firstCol; c <= range.lastCol; c++) {
				Cell cell = getCell(r, c);
				if (cell == null) {
					cell = new Cell();
					setCell(r, c, cell);
				}
				cell.formatIndex = index;
			}
	}

	/**
	 * The range, its whole columns cut at the last used row and its whole rows at the last used
	 * column (keeping at least its first line): the cells of it that can hold anything.
	 */
	public CellRange clipToUsed(CellRange range) {
		// For example, column B whole (rows 0 to MAX_ROW) on a sheet used down to row 40 becomes
		// rows 0..40; on an empty sheet getLastRow is -1, so max keeps the first row.
		int lastRow = range.lastRow >= MAX_ROW ? Math.max(getLastRow(), range.firstRow) : range.lastRow;
		int lastCol = range.lastCol >= MAX_COL ? Math.max(getLastColumn(), range.firstCol) : range.lastCol;
		return new CellRange(range.firstRow, range.firstCol, lastRow, lastCol);
	}

	/**
	 * Changes the format of each cell of the range (whole rows or columns up to the used cells):
	 * change gets a copy of the cell's format to alter.
	 */
	public void changeFormat(CellRange range, java.util.function.Consumer<CellFormat> change) {
		CellRange cells = clipToUsed(range);
		for (int r = cells.firstRow; r <= cells.lastRow; r++)
			for (int c = cells.firstCol; c <= cells.lastCol; c++) {
				// Works cell by cell, so each cell keeps the parts of its own format that change
				// leaves alone; 100 cells mean 100 setCellFormat calls.
				CellFormat format = getCellFormat(r, c).copy();
				change.accept(format);
				setCellFormat(new CellRange(r, c), format);
			}
	}

	/** The cell's value as the sheet shows it, through its number format. */
	public String getDisplayValue(int row, int col) {
		Cell c = getCell(row, col);
		if (c == null || c.getValue() == null)
			return "";
		if (c.getType() == Cell.TYPE_NUMBER) {
			String code = book.getFormat(c.formatIndex).numberFormat;
			return new DataFormatter().formatRawCellContents(c.getNumericValue(), -1, code);
		}
		// Booleans are spelled TRUE or FALSE; values of any other type use their toString.
		if (c.getType() == Cell.TYPE_BOOLEAN)
			return ((Boolean) c.getValue()).booleanValue() ? "TRUE" : "FALSE";
		return c.getValue().toString();
	}

	public String getCellText(int row, int col) {
		return getDisplayValue(row, col);
	}

	public CellRange getMergedRange(int row, int col) {
		return mergeTable.getMergedRange(row, col);
	}

	/** The range from A1 to the last used cell. */
	public CellRange getUsedRange() {
		// With nothing used, both ends fall back to 0, giving A1 alone.
		return new CellRange(0, 0, Math.max(0, getLastRow()), Math.max(0, getLastColumn()));
	}

	/**
	 * Enters the text that the user typed into the active cell, or into every cell of the selection
	 * when isBatch: "=..." is a formula, then a number, percent, date or TRUE/FALSE, else text.
	 * An empty text clears the content. The number format that the input implies (percent, date) is
	 * given to a cell whose format is General. Recalculates when isReCalc.
	 */
	public void setFormula(SheetSelection selection, String text, boolean isFormulaMode, boolean isBatch,
			boolean isReCalc, CellFormat format) throws FormulaException, CircularRefException {
		// The formula text is checked once, before any cell changes, so a FormulaException leaves
		// every cell untouched. A lone "=" is not a formula and ends up stored as text.
		if (text.startsWith("=") && text.length() > 1)
			Calculator.check(text.substring(1));
		ArrayList<int[]> targets = new ArrayList<int[]>();
		// In batch mode each cell gets its own input call with the same text, so every cell of the
		// selection receives the same formula text, with no relative shift between cells.
		if (isBatch) {
			for (CellRange r : selection.getRanges())
				for (int row = r.firstRow; row <= r.lastRow; row++)
					for (int col = r.firstCol; col <= r.lastCol; col++)
						targets.add(new int[] { row, col });
		} else {
			targets.add(new int[] { selection.getActiveRow(), selection.getActiveCol() });
		}
		for (int[] t : targets)
			input(t[0], t[1], text, format);
		if (isReCalc)
			book.getCalculator().recalculate();
	}

	/**
	 * Chooses the cell to store by testing the text in this order: empty, formula, Text-formatted
	 * cell, number or percent, four-digit-year date, TRUE or FALSE, and plain text. It then sets
	 * the format index and any implied number format, and hands the result to setCell.
	 */
	private void input(int row, int col, String text, CellFormat format) {
		Cell old = getCell(row, col);
		int formatIndex = old == null ? 0 : old.formatIndex;
		if (format != null)
			formatIndex = book.addFormat(format);
		Cell cell;
		String implied = null;
		if (text.length() == 0) {
			// Empty text on an existing cell leaves an empty Cell, so its format survives; on an
			// absent cell nothing is made.
			cell = old == null ? null : new Cell();
		} else if (text.startsWith("=") && text.length() > 1) {
			cell = new FormulaCell(this, row, col, text.substring(1));
		} else if ("@".equals(book.getFormat(formatIndex).numberFormat)) {
			// a cell formatted as Text keeps what is typed as it is
			cell = new Cell();
			cell.setValue(text);
		} else {
			cell = new Cell();
			// Parsing uses the trimmed text, but plain text is stored untrimmed.
			String t = text.trim();
			Double number = null;
			try {
				// "12.5%" gives 0.125 with the implied format 0%. "1,234" gives 1234, since commas
				// may stand anywhere among the leading digits and are dropped. "1e3" gives 1000.
				if (t.endsWith("%")) {
					number = Double.valueOf(Double.parseDouble(t.substring(0, t.length() - 1).replace(",", "")) / 100);
					implied = "0%";
				} else if (t.matches("[-+]?[0-9,]*\\.?[0-9]+([eE][-+]?[0-9]+)?")) {
					number = Double.valueOf(t.replace(",", ""));
				}
			} catch (NumberFormatException e) {
				// A percent sign on non-numeric text lands here before implied is set, so the text
				// goes on to the date and text checks.
				number = null;
			}
			// The three parts become a date with the month made zero-based. POI's DateUtil turns
			// it into a serial day number.
			if (number == null && t.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				String[] p = t.split("-");
				java.util.Calendar cal = java.util.Calendar.getInstance();
				// Clearing the Calendar sets the time to midnight in the default time zone; being
				// lenient by default, it rolls an out-of-range month or day over.
				cal.clear();
				cal.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
				number = Double.valueOf(org.apache.poi.ss.usermodel.DateUtil.getExcelDate(cal.getTime()));
				implied = "yyyy-mm-dd";
			}
			// TRUE and FALSE are matched without regard to case, so "true" is stored as a Boolean.
			if (number != null)
				cell.setValue(number);
			else if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE"))
				cell.setValue(Boolean.valueOf(t.equalsIgnoreCase("TRUE")));
			else
				cell.setValue(text);
		}
		if (cell != null) {
			cell.formatIndex = formatIndex;
			// The implied percent or date format is applied only when the cell's format is
			// General, so an already formatted cell keeps its own; the altered copy is added as a
			// new book format.
			if (implied != null && "General".equals(book.getFormat(formatIndex).numberFormat)) {
				CellFormat f = book.getFormat(formatIndex).copy();
				f.numberFormat = implied;
				cell.formatIndex = book.addFormat(f);
			}
		}
		// setCell also unregisters any formula this input replaces.
		setCell(row, col, cell);
	}

	/** Removes the content of the range's cells; their formats stay. */
	/** Clears what the selected cells hold (their formats stay) and recalculates the book. */
	public void clearContents() {
		clearCells(selection, true, false);
	}

	/** Gives the selected cells the default format again. */
	public void clearFormat() {
		clearCells(selection, false, true);
	}

	/** Clears the contents and the formats of the selection's cells. */
	public void clearCells(SheetSelection selection) {
		clearCells(selection, true, true);
	}

	private void clearCells(SheetSelection selection, boolean contents, boolean formats) {
		// All ranges are cleared before the single recalculation, so formulas that refer to the
		// cleared cells see them empty.
		for (CellRange r : selection.getRanges()) {
			if (contents)
				clearContents(r);
			if (formats)
				clearFormats(r);
		}
		try {
			book.getCalculator().recalculate();
		} catch (CircularRefException e) {
			// the cells of a circle left are 0, as when they were entered
		}
	}

	public void clearContents(CellRange range) {
		// Rows after the last stored row hold nothing, so the loop stops there and whole columns
		// cost only the used rows. Emptied cells keep their format index, and going through
		// setCell unregisters any cleared formula.
		for (int r = range.firstRow; r <= Math.min(range.lastRow, getLastRow()); r++)
			for (int c = range.firstCol; c <= range.lastCol; c++) {
				Cell old = getCell(r, c);
				if (old != null && old.getValue() != null) {
					Cell empty = new Cell();
					empty.formatIndex = old.formatIndex;
					setCell(r, c, empty);
				}
			}
	}

	/** Gives the range's cells the default format; their content stays. */
	public void clearFormats(CellRange range) {
		// Setting index 0 keeps the cell object, so its content and any formula registration stay;
		// absent cells already have format 0.
		for (int r = range.firstRow; r <= Math.min(range.lastRow, getLastRow()); r++)
			for (int c = range.firstCol; c <= range.lastCol; c++) {
				Cell cell = getCell(r, c);
				if (cell != null)
					cell.formatIndex = 0;
			}
	}

	/**
	 * Inserts (count above 0) or deletes (count below 0) rows or columns at index: cells, row
	 * heights, column widths and merges move, and every formula of the book that refers to this
	 * sheet follows them.
	 */
	public void shift(boolean isRow, int index, int count) throws CircularRefException {
		// Rebuilds the row map instead of changing keys in place, because moved keys would collide
		// with keys still to be visited.
		TreeMap<Integer, CVRow> moved = new TreeMap<Integer, CVRow>();
		for (Map.Entry<Integer, CVRow> e : rows.entrySet()) {
			int r = e.getKey();
			CVRow row = e.getValue();
			if (isRow) {
				// Rows before index keep their key, rows after a deleted band move by count, and
				// rows inside the band are dropped after their formulas are unregistered. For
				// example, deleting 2 rows at 5 (count -2) drops rows 5 and 6, and row 7 becomes
				// 5.
				if (r < index)
					moved.put(r, row);
				else if (count > 0 || r >= index - count) {
					moved.put(r + count, row);
					for (Cell c : row.cells.values())
						if (c instanceof FormulaCell)
							((FormulaCell) c).setRow(r + count);
				} else
					dropFormulas(row);
			} else {
				// For columns every row stays, and its cells are re-keyed by the same rule within
				// it.
				TreeMap<Integer, Cell> cells = new TreeMap<Integer, Cell>();
				for (Map.Entry<Integer, Cell> c : row.cells.entrySet()) {
					int col = c.getKey();
					if (col < index)
						cells.put(col, c.getValue());
					else if (count > 0 || col >= index - count) {
						cells.put(col + count, c.getValue());
						if (c.getValue() instanceof FormulaCell)
							((FormulaCell) c.getValue()).setColumn(col + count);
					}
					else if (c.getValue() instanceof FormulaCell)
						book.getCalculator().unregister((FormulaCell) c.getValue());
				}
				row.cells.clear();
				row.cells.putAll(cells);
				moved.put(r, row);
			}
		}
		rows.clear();
		rows.putAll(moved);
		// Row heights move with their CVRow objects; column widths need this separate shift.
		if (!isRow)
			columns.shift(index, count);
		// Walks backwards so that a removal does not skip the next merge. A merge starting inside
		// a deleted band is dropped, one starting at or after index moves whole, and one starting
		// before index is left as it is.
		for (int i = mergeTable.ranges.size() - 1; i >= 0; i--) {
			CellRange m = mergeTable.ranges.get(i);
			int first = isRow ? m.firstRow : m.firstCol;
			if (first >= index) {
				if (count < 0 && first < index - count)
					mergeTable.ranges.remove(i);
				else if (isRow)
					m.move(count, 0);
				else
					m.move(0, count);
			}
		}
		// Every formula of the book is rewritten, not only this sheet's, given its own sheet name
		// and this sheet's name so that Calculator can tell which references point here.
		for (FormulaCell f : book.getCalculator().getFormulaCells())
			f.setFormula(Calculator.shiftReferences(f.getFormulaText(), f.sheet.getName(), name, isRow, index, count));
		// A band from 0 to Integer.MAX_VALUE makes the autofilter and conditional formats follow
		// whatever their extent across the shift.
		shiftRanges(isRow, index, count, 0, Integer.MAX_VALUE);
		book.getCalculator().recalculate();
	}

	private void dropFormulas(CVRow row) {
		for (Cell c : row.cells.values())
			if (c instanceof FormulaCell)
				book.getCalculator().unregister((FormulaCell) c);
	}

	/**
	 * Copies the source range of a sheet (this one or another) to the cells from row, col:
	 * contents (formulas with their relative references moved), formats, or both.
	 */
	public void copyCells(CalcSheet from, CellRange source, int row, int col, boolean contents, boolean formats)
			throws CircularRefException {
		// All source cells are read before any is written, so copying onto an overlapping range of
		// the same sheet still reads the originals.
		int rows = source.getRowCount(), cols = source.getColCount();
		Cell[][] taken = new Cell[rows][cols];
		int[][] formatOf = new int[rows][cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++) {
				Cell cell = from.getCell(source.firstRow + r, source.firstCol + c);
				taken[r][c] = cell;
				// Each source format is added to this book from the source's book, so copies
				// between books get valid indexes.
				formatOf[r][c] = cell == null ? 0 : book.addFormat(from.book.getFormat(cell.formatIndex));
			}
		// The offsets of the target from the source decide how far relative references move;
		// copying A1:B2 to C5, for example, gives 4 rows and 2 columns.
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				put(row + r, col + c, taken[r][c], formatOf[r][c], row - source.firstRow, col - source.firstCol, contents, formats);
		book.getCalculator().recalculate();
	}

	private void put(int row, int col, Cell cell, int format, int dRows, int dCols, boolean contents, boolean formats) {
		Cell old = getCell(row, col);
		Cell made;
		// A formats-only copy keeps the target's content as a copy of the old cell; a
		// contents-only copy keeps the target's format index.
		if (!contents) {
			made = old == null ? new Cell() : old.copy();
		} else if (cell instanceof FormulaCell) {
			made = new FormulaCell(this, row, col, Calculator.moveReferences(((FormulaCell) cell).getFormulaText(), dRows, dCols));
		} else if (cell == null) {
			made = new Cell();
		} else {
			made = cell.copy();
		}
		made.formatIndex = formats ? format : old == null ? 0 : old.formatIndex;
		// A result with no value, format 0 and no formula is stored as null, so copying an empty
		// cell removes the target cell.
		setCell(row, col, made.getValue() == null && made.formatIndex == 0 && !made.isFormula() ? null : made);
	}

	/**
	 * Fills target (which holds source and reaches past it down, up, right or left) from source,
	 * line by line along the fill: numbers and dates go on by the source's step (a single number
	 * is repeated, a single date counts days), text ending in a number counts on, formulas move their references, and
	 * anything else repeats.
	 */
	public void autofill(CellRange source, CellRange target) throws CircularRefException {
		// The fill is vertical when the row counts differ and backward when the target starts
		// before the source; backward cells get negative offsets, -1 being the line just before
		// the source.
		boolean vertical = target.getRowCount() != source.getRowCount();
		boolean backward = vertical ? target.firstRow < source.firstRow : target.firstCol < source.firstCol;
		int lines = vertical ? source.getColCount() : source.getRowCount();
		int n = vertical ? source.getRowCount() : source.getColCount();
		int total = vertical ? target.getRowCount() : target.getColCount();
		for (int line = 0; line < lines; line++) {
			Cell[] cells = new Cell[n];
			for (int i = 0; i < n; i++)
				cells[i] = vertical ? getCell(source.firstRow + i, source.firstCol + line) : getCell(source.firstRow + line, source.firstCol + i);
			// Every source cell of the line must be a stored number; one blank, text or formula
			// cell makes the whole line copy instead.
			boolean numbers = true;
			for (Cell c : cells)
				numbers &= c != null && !c.isFormula() && c.getType() == Cell.TYPE_NUMBER;
			// one number repeats, one date goes on day by day
			if (numbers && n == 1)
				numbers = org.apache.poi.ss.usermodel.DateUtil.isADateFormat(-1, book.getFormat(cells[0].formatIndex).numberFormat);
			// The step is the average difference over the source. For example, 2, 4, 8 give (8 -
			// 2) / 2 = 3, so the fill goes on 11, 14 from the first value, and backward it gives
			// -1, -4.
			double step = !numbers ? 0 : n == 1 ? 1 : (cells[n - 1].getNumericValue() - cells[0].getNumericValue()) / (n - 1);
			for (int k = n; k < total; k++) {
				int offset = backward ? -(k - n + 1) : k;
				// floorMod cycles through the source cells; with 3 of them, offset 4 takes cell 1
				// and offset -1 takes cell 2.
				int from = Math.floorMod(offset, n);
				int row = vertical ? source.firstRow + offset : source.firstRow + line;
				int col = vertical ? source.firstCol + line : source.firstCol + offset;
				Cell src = cells[from];
				// moved is the distance from the chosen source cell, used to shift formula
				// references and to count on a trailing number. For example, "Item9" moved 3 on
				// becomes "Item12"; leading zeros are not kept, and a count below 0 stays 0.
				int moved = offset - from;
				Cell made;
				if (src == null) {
					// An empty source cell clears the target through setCell.
					made = null;
				} else if (numbers) {
					made = new Cell(Double.valueOf(cells[0].getNumericValue() + step * offset));
					made.formatIndex = src.formatIndex;
				} else if (src instanceof FormulaCell) {
					made = new FormulaCell(this, row, col, Calculator.moveReferences(((FormulaCell) src).getFormulaText(),
							vertical ? moved : 0, vertical ? 0 : moved));
					made.formatIndex = src.formatIndex;
				} else {
					made = src.copy();
					if (src.getType() == Cell.TYPE_TEXT) {
						java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*?)(\\d+)$").matcher((String) src.getValue());
						if (m.matches())
							made.setValue(m.group(1) + Math.max(0, Long.parseLong(m.group(2)) + moved));
					}
				}
				setCell(row, col, made);
			}
		}
		book.getCalculator().recalculate();
	}

	/** Merges the range; as in the file formats, only the top-left cell keeps its content. */
	/**
	 * Sorts the lines of the range (its rows, or its columns when byColumns) by the values at up to
	 * three keys (the column, or the row, index; -1: none), each ascending or not, through
	 * CellSorter (its rules: numbers before text before TRUE/FALSE, blanks last either way; text by
	 * case only when caseSensitive; formulas move with their line, their relative references
	 * following; merged cells sorted only in blocks of one size; alignment, borders, fill and
	 * protection stay in place). The collator is not read: the sorter compares text in the
	 * language's order.
	 */
	public void sort(int key1, boolean ascending1, int key2, boolean ascending2, int key3, boolean ascending3,
			boolean byColumns, boolean caseSensitive, java.text.Collator collator, CellRange range)
			throws NonSortableException, CircularRefException {
		CellSorter sorter = new CellSorter(this, null, !byColumns, caseSensitive, false);
		int[] keys = { key1, key2, key3 };
		boolean[] ascending = { ascending1, ascending2, ascending3 };
		// Keys below 0 are skipped, so passing -1 for key2 and key3 sorts by key1 alone.
		for (int k = 0; k < keys.length; k++)
			if (keys[k] >= 0)
				sorter.addSortKey(new CellSorter.SortKey(keys[k], ascending[k]));
		// The sorter gets a copy, so the caller's range object stays as passed; the loop below
		// scans whatever bounds the copy has afterwards.
		CellRange sorted = range.copy();
		// The finally block runs even when sorting throws, so every formula in the range is
		// attached and registered at its current cell.
		try {
			sorter.sort(sorted);
		} finally {
			// the sorter moves formulas without their places (only those whose references it
			// shifts get theirs): each formula of the range takes its cell's place again
			for (int row = sorted.firstRow; row <= sorted.lastRow; row++)
				for (int col = sorted.firstCol; col <= sorted.lastCol; col++)
					if (getCell(row, col) instanceof FormulaCell) {
						FormulaCell f = (FormulaCell) getCell(row, col);
						f.detached = false;
						setCell(row, col, f);
					}
		}
		book.getCalculator().recalculate();
	}

	/**
	 * The values of all cells but the top-left are cleared while their format indexes are kept;
	 * setCell unregisters any cleared formula.
	 */
	public void merge(CellRange range) {
		for (int r = range.firstRow; r <= range.lastRow; r++)
			for (int c = range.firstCol; c <= range.lastCol; c++)
				if ((r != range.firstRow || c != range.firstCol) && getCell(r, c) != null && getCell(r, c).getValue() != null) {
					Cell empty = new Cell();
					empty.formatIndex = getCell(r, c).formatIndex;
					setCell(r, c, empty);
				}
		mergeTable.merge(range);
	}

	/**
	 * Inserts the range's cells, moving the cells at and below it (when down) or at and right of
	 * it down or right, or deletes them, moving those below or right of it up or left. Formulas
	 * that refer to the moved cells follow them; references into deleted cells become #REF!.
	 */
	public void shiftCells(CellRange range, boolean down, boolean insert) throws CircularRefException {
		// count is signed as in shift. For example, deleting A3:B4 upward gives count -2 at index
		// 2 and acts only on columns 0..1, the band.
		int count = (down ? range.getRowCount() : range.getColCount()) * (insert ? 1 : -1);
		int index = down ? range.firstRow : range.firstCol;
		int bandFirst = down ? range.firstCol : range.firstRow;
		int bandLast = down ? range.lastCol : range.lastRow;
		java.util.List<Object[]> moved = new java.util.ArrayList<Object[]>();
		// Iterates over copies of the entry sets, so cells can be removed from the live maps
		// during the walk.
		for (Map.Entry<Integer, CVRow> e : new ArrayList<Map.Entry<Integer, CVRow>>(rows.entrySet())) {
			int r = e.getKey();
			for (Map.Entry<Integer, Cell> c : new ArrayList<Map.Entry<Integer, Cell>>(e.getValue().cells.entrySet())) {
				int col = c.getKey();
				int along = down ? r : col, across = down ? col : r;
				// Cells outside the band or before index stay where they are.
				if (across < bandFirst || across > bandLast || along < index)
					continue;
				// read before the removal, which may move the next cell into this entry
				Cell cell = c.getValue();
				e.getValue().cells.remove(col);
				// Cells inside a deleted band are dropped and their formulas unregistered. The
				// rest are collected and placed in a second pass, so a moved cell never overwrites
				// one not yet read.
				if (count < 0 && along < index - count) {
					if (cell instanceof FormulaCell)
						book.getCalculator().unregister((FormulaCell) cell);
					continue;
				}
				moved.add(new Object[] { Integer.valueOf(down ? r + count : r), Integer.valueOf(down ? col : col + count), cell });
			}
		}
		for (Object[] m : moved) {
			int r = ((Integer) m[0]).intValue(), c = ((Integer) m[1]).intValue();
			Cell cell = (Cell) m[2];
			// createRow may add a row here, for example when an insertion pushes cells past the
			// last stored row.
			createRow(r).cells.put(c, cell);
			if (cell instanceof FormulaCell) {
				((FormulaCell) cell).setRow(r);
				((FormulaCell) cell).setColumn(c);
			}
		}
		// References are rewritten only within bandFirst..bandLast, the same band the cells moved
		// in.
		for (FormulaCell f : book.getCalculator().getFormulaCells())
			f.setFormula(Calculator.shiftReferences(f.getFormulaText(), f.sheet.getName(), name, down, index, count, bandFirst, bandLast));
		shiftRanges(down, index, count, bandFirst, bandLast);
		book.getCalculator().recalculate();
	}

	/** The autofilter and the conditional formats follow cells shifted in the band (as in shiftReferences). */
	private void shiftRanges(boolean isRow, int index, int count, int bandFirst, int bandLast) {
		// The autofilter moves only when it lies wholly inside the band across the shift; a filter
		// partly outside stays where it is.
		if (autoFilter != null) {
			CellRange f = autoFilter.getRange();
			if ((isRow ? f.firstCol : f.firstRow) >= bandFirst && (isRow ? f.lastCol : f.lastRow) <= bandLast)
				autoFilter.shift(isRow, index, count);
		}
		// The conditional formats receive the same band and index as the cells.
		conditionalFormats.shift(this, isRow, index, count, bandFirst, bandLast);
	}
}
