/*
 * Adds to the importer the chart that its doImport fills.
 */
package com.tf.spreadsheet.dex;

import com.tf.cvcalc.doc.ChartElement;

/** Stand-in (see SpreadsheetFilterFactory): the secondary dex module's importer of a DrawingML chart part into a chart. */
public interface DrawingMLChartImporter extends SpreadsheetFilterFactory.Importer {
	void setChartDoc(ChartElement chart);
}
