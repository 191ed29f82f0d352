package com.tf.spreadsheet.doc;

/**
 * A workbook as the chart filters see it: sheets that charts are drawn from. CVBook is the one the
 * program builds.
 */
public abstract class SpreadsheetDocument {

	/** Whether the book was read from a package (a chart's embedded workbook) rather than made empty. */
	public boolean loadedFromPackage;

	/** Readies a new book for its sheets; one made by its constructor is ready already. */
	public void init() {
	}

	public abstract ChartActionInfo getSheet(int index);

	/** Adds an empty sheet at the end. */
	public abstract ChartActionInfo addSheet();

	/** Adds count empty sheets at the end. */
	public void addSheets(int count) {
		for (int i = 0; i < count; i++)
			addSheet();
	}
}
