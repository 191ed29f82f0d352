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
public class CVBook implements Document {

	public final List<CVSheet> sheetList = new ArrayList<CVSheet>();
	private final List<CellFormat> cellFormats = new ArrayList<CellFormat>();
	private final Calculator calculator = new Calculator(this);
	private int activeSheetIndex;
	public boolean isXlsx;
	/** The workbooks (this one and external ones) that .xls references point into. */
	public final SheetRefTable externalBooks = new SheetRefTable();
	private BookContext bookContext;
	private final DocumentSummary summary = new DocumentSummary();

	public CVBook() {
		cellFormats.add(new CellFormat());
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
	}

	public CVSheet getActiveSheet() {
		return sheetList.isEmpty() ? null : sheetList.get(activeSheetIndex);
	}

	public int getMaxColumn() {
		return CVSheet.MAX_COL;
	}

	/** Adds an empty sheet at the end, named SheetN after the first free number. */
	public CVSheet addSheet() {
		return insertSheet(sheetList.size());
	}

	public CVSheet insertSheet(int index) {
		int n = sheetList.size() + 1;
		while (getSheet("Sheet" + n) != null)
			n++;
		return insertSheet(index, "Sheet" + n);
	}

	public CVSheet insertSheet(int index, String name) {
		CVSheet sheet = new CVSheet(this, name);
		sheetList.add(index, sheet);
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
		if (sheetList.size() <= 1)
			return false;
		CVSheet sheet = sheetList.remove(index);
		for (int r = 0; r <= sheet.getLastRow(); r++)
			if (sheet.getRow(r) != null)
				for (com.tf.spreadsheet.doc.Cell c : sheet.getRow(r).cells.values())
					if (c instanceof com.tf.calc.doc.FormulaCell)
						calculator.unregister((com.tf.calc.doc.FormulaCell) c);
		if (activeSheetIndex >= sheetList.size() || activeSheetIndex > index)
			activeSheetIndex = Math.max(0, activeSheetIndex - 1);
		return true;
	}

	public CellFormat getFormat(int index) {
		return index < cellFormats.size() ? cellFormats.get(index) : cellFormats.get(0);
	}

	/** The index of an equal format, added when the book has none. */
	public int addFormat(CellFormat format) {
		int i = cellFormats.indexOf(format);
		if (i >= 0)
			return i;
		cellFormats.add(format);
		return cellFormats.size() - 1;
	}
}
