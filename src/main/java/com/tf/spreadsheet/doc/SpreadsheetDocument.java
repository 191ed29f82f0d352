/*
 * An abstract workbook that subclasses fill with sheets. It holds the shared font, style and
 * reference tables as fields that subclasses or loaders assign. addSheets is built on the abstract
 * addSheet, so a subclass gets adding several sheets at once by implementing that one method.
 */
package com.tf.spreadsheet.doc;

/**
 * A workbook as the chart filters see it: sheets that charts are drawn from. CVBook is the one the
 * program builds.
 */
public abstract class SpreadsheetDocument {

	/** Whether the book was read from a package (a chart's embedded workbook) rather than made empty. */
	public boolean loadedFromPackage;

	/** The fonts of the book's formats, which the runs of rich text name by index. */
	public com.tf.spreadsheet.doc.format.FontTable fontTable;
	/** The same table (the editor names it both ways). */
	public com.tf.spreadsheet.doc.format.FontTable fonts;

	/**
	 * Read through getStyleTable; ChartActionInfo's style defaults go through it, so it must be
	 * assigned before those are used.
	 */
	protected com.tf.spreadsheet.doc.format.CellStyleTable styleTable;

	/** The sheets that the formulas' references name. */
	public SheetRefTable referenceTable;

	public com.tf.spreadsheet.doc.format.CellStyleTable getStyleTable() {
		return styleTable;
	}

	/** Readies a new book for its sheets; one made by its constructor is ready already. */
	public void init() {
	}

	public abstract ChartActionInfo getSheet(int index);

	/** Adds an empty sheet at the end. */
	public abstract ChartActionInfo addSheet();

	/** Adds count empty sheets at the end. */
	public void addSheets(int count) {
		// A count of zero or less adds nothing.
		for (int i = 0; i < count; i++)
			addSheet();
	}
}
