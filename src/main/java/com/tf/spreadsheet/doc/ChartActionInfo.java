package com.tf.spreadsheet.doc;

/** What a sheet is to a chart drawn from it: the sheet that the chart's data and formats come from. */
public interface ChartActionInfo {

	/** The workbook that the sheet belongs to. */
	SpreadsheetDocument getDocument();
}
