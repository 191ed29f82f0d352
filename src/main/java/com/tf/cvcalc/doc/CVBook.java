/*
 * Holds a workbook's sheets in list order together with the index of the active one, and the cell
 * formats that cells point to by index. The sheet operations (insert, delete, move, copy) keep
 * activeSheetIndex pointing at the same sheet or at a neighbour. Changes to the active sheet or
 * the selection go out as property change events through the notifier. Deleting a sheet
 * unregisters its formula cells from the calculator, and renaming one rewrites every formula's
 * text for the new name. getActiveSheet gives null while the book has no sheets, and getPageSetup
 * needs at least one.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.formula.calculation.Calculator;
import com.tf.common.api.Document;
import com.tf.spreadsheet.doc.DocumentSummary;
import com.tf.spreadsheet.doc.SheetRefTable;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbook: its sheets, the active one, the cell formats that cells point at by index, and the
 * calculator of its formulas.
 */
public class CVBook extends com.tf.calc.doc.CalcDocument implements Document {

	public final List<CVSheet> sheetList = new ArrayList<CVSheet>();
	/**
	 * This is the same list object that formatStore holds, so formats added through either side
	 * are seen by both.
	 */
	private final List<CellFormat> cellFormats = formatStore.formats;
	/**
	 * setActiveSheetIndex stores whatever it is given, so callers must pass an index within
	 * sheetList.
	 */
	private int activeSheetIndex;
	public boolean isXlsx;
	/** The sheet whose tab the editor's tab bar shows first. */
	public int firstTabIndex;
	/** The last sort's settings, which the next sort starts from. */
	public final com.tf.calc.doc.SortInfo sortInfo = new com.tf.calc.doc.SortInfo();
	/** The workbooks (this one and external ones) that .xls references point into. */
	public final SheetRefTable sheetRefs = new SheetRefTable();
	/**
	 * Set by the BookContext constructor through setBookContext.
	 */
	public BookContext bookContext;
	private final DocumentSummary summary = new DocumentSummary();
	public final BookNotifier notifier = new BookNotifier();
	/** Filters with work to do on the book once it has been read (Filter.apply). */
	public java.util.List loadedFilters = new ArrayList();

	private final com.tf.spreadsheet.doc.format.DefaultPalette palette = new com.tf.spreadsheet.doc.format.DefaultPalette();

	/**
	 * The default format goes in first, so index 0, which getFormat falls back to, exists from the
	 * start.
	 */
	public CVBook() {
		cellFormats.add(new CellFormat());
		// The inherited reference, font and style tables are pointed at this book's own objects,
		// with fonts and fontTable sharing one table.
		referenceTable = sheetRefs;
		fontTable = fonts = new com.tf.spreadsheet.doc.format.FontTable(this);
		styleTable = new com.tf.spreadsheet.doc.format.CellStyleTable(this);
	}

	/** The colours that formats name by index. */
	public com.tf.spreadsheet.doc.format.DefaultPalette getPalette() {
		return palette;
	}

	public com.tf.spreadsheet.doc.format.DefaultPalette getColorTable() {
		return palette;
	}

	/** The active sheet, whose settings (direction, limits) the editor reads. */
	public CVSheet getSheetSettings() {
		return getActiveSheet();
	}

	/** The active sheet, whose format data (its conditional formats) the editor manages. */
	public CVSheet getFormatData() {
		return getActiveSheet();
	}

	/** References read A1 style (0); the book keeps no R1C1 setting. */
	public int getReferenceStyle() {
		return 0;
	}

	/** The calculator, which gives the formulas' context. */
	public Calculator getFormulaManager() {
		return calculator;
	}

	public Calculator getCalculator() {
		return calculator;
	}

	public DocumentSummary getSummary() {
		return summary;
	}

	public BookContext getBookContext() {
		return bookContext;
	}

	void setBookContext(BookContext context) {
		bookContext = context;
	}

	public int getSheetCount() {
		return sheetList.size();
	}

	public CVSheet getSheet(int index) {
		return sheetList.get(index);
	}

	public int indexOf(Object sheet) {
		return sheetList.indexOf(sheet);
	}

	public int getActiveSheetIndex() {
		return activeSheetIndex;
	}

	public void setActiveSheetIndex(int index) {
		activeSheetIndex = index;
		// The old value is null, so PropertyChangeSupport delivers the event every time. Listeners
		// receive the new active sheet as the new value.
		notifier.fireEvent(new java.beans.PropertyChangeEvent(this, "activeSheet", null, getActiveSheet()));
	}

	/** Tells the book's listeners of a change. */
	public void fireEvent(java.beans.PropertyChangeEvent event) {
		notifier.fireEvent(event);
	}

	/** Tells the listener what changes in the book. */
	public void addListener(java.beans.PropertyChangeListener listener) {
		// A listener already registered is skipped by an identity check, so adding it twice does
		// not deliver each event twice.
		for (java.beans.PropertyChangeListener l : notifier.support.getPropertyChangeListeners())
			if (l == listener)
				return;
		notifier.support.addPropertyChangeListener(listener);
	}

	/** Makes the sheet at index the active one (current is the one active until now). */
	public void activateSheet(CVSheet current, int index) {
		// An out-of-range index changes nothing and fires no event.
		if (index >= 0 && index < sheetList.size())
			setActiveSheetIndex(index);
	}

	/** Selects the ranges on their sheet. */
	public void setSelectedRange(com.tf.spreadsheet.doc.ChartDataRange range) {
		CVSheet sheet = getSheet(range.sheetIndex);
		sheet.getSelection().setRanges(range.getRanges());
		// Listeners must match this property name exactly as written here. The event carries the
		// sheet's selection after the new ranges are set.
		notifier.fireEvent(new java.beans.PropertyChangeEvent(this, "selction", null, sheet.getSelection()));
	}

	/** The first sheet after index that is shown (hidden ones too when showHidden), or -1. */
	public int nextVisibleSheet(int index, boolean showHidden) {
		// Walks right from index + 1 and skips hidden sheets unless showHidden is set. With sheets
		// A, hidden B and C, index 0 gives 2.
		for (int i = index + 1; i < sheetList.size(); i++)
			if (showHidden || !sheetList.get(i).isHidden())
				return i;
		return -1;
	}

	public int previousVisibleSheet(int index, boolean showHidden) {
		for (int i = index - 1; i >= 0; i--)
			if (showHidden || !sheetList.get(i).isHidden())
				return i;
		return -1;
	}

	public CVSheet getActiveSheet() {
		// An empty book gives null.
		return sheetList.isEmpty() ? null : sheetList.get(activeSheetIndex);
	}

	public short getMaxColumn() {
		return (short) CVSheet.MAX_COL;
	}

	/** The fonts of the book's formats by index. */
	public final com.tf.spreadsheet.doc.format.FormatTable formatTable = new com.tf.spreadsheet.doc.format.FormatTable(this);

	/** How the active sheet prints. */
	public PrintProperty getPageSetup() {
		// Reads the active sheet, so the book needs at least one sheet here.
		return getActiveSheet().printProperty;
	}

	public int getMaxRow() {
		return CVSheet.MAX_ROW;
	}

	/** The parser and evaluator of references typed into the book. */
	public com.tf.spreadsheet.doc.formula.FormulaContext getFormulaContext() {
		// A new context is made on every call.
		return new com.tf.spreadsheet.doc.formula.FormulaContext(this);
	}

	/** Adds an empty sheet at the end, named SheetN after the first free number. */
	public CVSheet addSheet() {
		return insertSheet(sheetList.size());
	}

	public CVSheet insertSheet(int index) {
		// Counting starts at the sheet count plus one and moves past names already in use,
		// ignoring case. With Sheet1 and Sheet3 in a two-sheet book, Sheet3 is tried first and
		// Sheet4 is taken.
		int n = sheetList.size() + 1;
		while (getSheet("Sheet" + n) != null)
			n++;
		return insertSheet(index, "Sheet" + n);
	}

	public CVSheet insertSheet(int index, String name) {
		CVSheet sheet = new CVSheet(this, name);
		sheetList.add(index, sheet);
		// Inserting at or before the active sheet moves the index up so the same sheet stays
		// active. The first sheet of an empty book leaves the index at 0.
		if (sheetList.size() > 1 && index <= activeSheetIndex)
			activeSheetIndex++;
		return sheet;
	}

	/** The sheet of that name (case ignored), or null. */
	public CVSheet getSheet(String name) {
		for (CVSheet s : sheetList)
			if (s.getName().equalsIgnoreCase(name))
				return s;
		return null;
	}

	/** Removes a sheet; the last one stays. Formulas that read it give #REF! once recalculated. */
	public boolean deleteSheet(int index) {
		// The only sheet is never deleted, and false reports that.
		if (sheetList.size() <= 1)
			return false;
		CVSheet sheet = sheetList.remove(index);
		// Each formula cell on the removed sheet, up to its last row, is unregistered from the
		// calculator.
		for (int r = 0; r <= sheet.getLastRow(); r++)
			if (sheet.getRow(r) != null)
				for (com.tf.spreadsheet.doc.Cell c : sheet.getRow(r).cells.values())
					if (c instanceof com.tf.calc.doc.FormulaCell)
						calculator.unregister((com.tf.calc.doc.FormulaCell) c);
		// The index moves left when it now points past the end or at a sheet after the removed
		// one, so it keeps naming the same sheet. With sheets 0-3 and 2 active: deleting 1 makes 1
		// active, which is the same sheet. Deleting 2 leaves index 2, now the old sheet 3. With 3
		// active, deleting 3 makes 2 active.
		if (activeSheetIndex >= sheetList.size() || activeSheetIndex > index)
			activeSheetIndex = Math.max(0, activeSheetIndex - 1);
		return true;
	}

	public CellFormat getFormat(int index) {
		// An index past the end falls back to the default format at 0. A negative index still
		// reaches the list and throws.
		return index < cellFormats.size() ? cellFormats.get(index) : cellFormats.get(0);
	}

	public int getFormatCount() {
		return cellFormats.size();
	}

	/** The index of an equal format, added when the book has none. */
	public int addFormat(CellFormat format) {
		return formatStore.addFormat(format);
	}

	/**
	 * Renames a sheet when the name is allowed: 1 to 31 characters, none of : \\ / ? * [ ], not
	 * starting or ending with an apostrophe, and no other sheet of that name (case ignored).
	 * Formulas that name the sheet follow.
	 */
	public boolean renameSheet(int index, String name) {
		if (name == null || name.length() == 0 || name.length() > 31 || name.matches(".*[:\\\\/?*\\[\\]].*")
				|| name.startsWith("'") || name.endsWith("'"))
			return false;
		CVSheet other = getSheet(name);
		// Finding the sheet itself is allowed, so renaming Sheet1 to SHEET1 succeeds as a change
		// of case.
		if (other != null && other != sheetList.get(index))
			return false;
		CVSheet sheet = sheetList.get(index);
		// Formulas are rewritten before setName, because the old name passed to renameSheet is
		// read from the sheet.
		for (com.tf.calc.doc.FormulaCell f : calculator.getFormulaCells())
			f.setFormula(Calculator.renameSheet(f.getFormulaText(), sheet.getName(), name));
		sheet.setName(name);
		return true;
	}

	/** Puts a copy of the sheet after it, named "Name (2)" (or the next free number). */
	public CVSheet copySheet(int index) {
		CVSheet source = sheetList.get(index);
		int n = 2;
		// A trailing " (n)" is stripped first, so copying "Data (2)" gives "Data (3)" rather than
		// "Data (2) (2)".
		String base = source.getName().replaceAll(" \\(\\d+\\)$", "");
		while (getSheet(base + " (" + n + ")") != null)
			n++;
		CVSheet copy = insertSheet(index + 1, base + " (" + n + ")");
		// The copy takes the default sizes, then column widths and hidden flags, then rows with
		// their heights, hidden flags and cells, then merges, comments, hyperlinks and frozen
		// panes. Other sheet settings are not copied.
		copy.defaultRowHeight = source.defaultRowHeight;
		copy.getColumns().defaultWidth = source.getColumns().defaultWidth;
		for (int c = 0; c <= source.getColumns().getLastColumn(); c++) {
			com.tf.spreadsheet.doc.ColumnInfo info = source.getColumns().getColumn(c);
			if (info != null) {
				copy.getColumns().setWidth(c, info.width);
				copy.getColumns().obtain(c).setHidden(info.isHidden());
			}
		}
		for (int r = 0; r <= source.getLastRow(); r++) {
			CVRow row = source.getRow(r);
			if (row == null)
				continue;
			CVRow to = copy.createRow(r);
			to.height = row.height;
			to.setHidden(row.isHidden());
			for (java.util.Map.Entry<Integer, com.tf.spreadsheet.doc.Cell> e : row.cells.entrySet()) {
				com.tf.spreadsheet.doc.Cell cell = e.getValue();
				// A formula cell is rebuilt on the copy from its text so that it belongs to the
				// new sheet; other cells come from copy().
				com.tf.spreadsheet.doc.Cell made = cell instanceof com.tf.calc.doc.FormulaCell
						? new com.tf.calc.doc.FormulaCell(copy, r, e.getKey(), ((com.tf.calc.doc.FormulaCell) cell).getFormulaText())
						: cell.copy();
				// When made is a different object from cell, as it always is for a rebuilt
				// formula, the source's value is set on it. An error cell gets its error text as
				// well.
				if (made != cell) {
					made.setValue(cell.getValue());
					if (cell.getType() == com.tf.spreadsheet.doc.Cell.TYPE_ERROR)
						made.setError((String) cell.getValue());
				}
				// The index stays valid because both sheets use the same book's format list.
				made.formatIndex = cell.formatIndex;
				copy.setCell(r, e.getKey(), made);
			}
		}
		for (com.tf.spreadsheet.doc.CellRange m : source.mergeTable.ranges)
			copy.mergeTable.merge(m);
		// Comments and hyperlinks are made as new objects, so editing the copy's comments leaves
		// the source's alone. A hyperlink's range is copied as well.
		for (CellComment c : source.comments)
			copy.comments.add(new CellComment(c.row, c.col, c.text, c.author));
		for (Hyperlink h : source.hyperlinks)
			copy.hyperlinks.add(new Hyperlink(h.range.copy(), h.address));
		copy.setFrozen(source.isFrozen(), source.getFrozenCol(), source.getFrozenRow());
		return copy;
	}

	/** Moves a sheet to another position; the active sheet stays the same sheet. */
	public void moveSheet(int from, int to) {
		// The active sheet is looked up again after the move. With A, B, C and C active, moving 2
		// to 0 gives C, A, B with index 0 active.
		CVSheet active = getActiveSheet();
		// to indexes the list after the removal, so moving 0 to 2 in A, B, C gives B, C, A.
		sheetList.add(to, sheetList.remove(from));
		activeSheetIndex = sheetList.indexOf(active);
	}

	// The editor's names for the sheet members above.

	private boolean showHiddenSheets;

	/** Whether the sheet tabs list hidden sheets too. */
	public boolean isShowHiddenSheets() {
		return showHiddenSheets;
	}

	public void setShowHiddenSheets(boolean show) {
		showHiddenSheets = show;
	}

	public void setActiveSheet(int index) {
		setActiveSheetIndex(index);
	}

	/** The sheet's place among the sheets shown (hidden ones too when showHidden), or -1 when it is not shown. */
	public int toVisibleIndex(int index, boolean showHidden) {
		// Counts the shown sheets before index. With A, hidden B and C: index 2 gives 1, and index
		// 1 gives -1 unless showHidden is set.
		if (!showHidden && sheetList.get(index).isHidden())
			return -1;
		int place = 0;
		for (int i = 0; i < index; i++)
			if (showHidden || !sheetList.get(i).isHidden())
				place++;
		return place;
	}

	/** The place among the sheets shown of the nearest shown sheet after the index, else before it. */
	public int toNearestVisibleIndex(int index, boolean showHidden) {
		// The sheet at index itself is never chosen. With A, hidden B and C, index 2 has no later
		// shown sheet, so A is taken and 0 returned.
		int near = nextVisibleSheet(index, showHidden);
		if (near < 0)
			near = previousVisibleSheet(index, showHidden);
		return near < 0 ? -1 : toVisibleIndex(near, showHidden);
	}
}
