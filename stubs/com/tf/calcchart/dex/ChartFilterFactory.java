package com.tf.calcchart.dex;

import com.seltatec.io.DocumentSession;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * Stand-in for the chart filter module, which the app loads as a secondary dex (the DrawingML
 * chart part and embedded workbook writers that a word-processor document's charts are saved
 * with) and which this build does not hold, as the spreadsheet filter module it pairs with
 * (stubs/com/tf/spreadsheet/dex). getInstance reports the module absent, which its callers catch
 * and log as they do for a missing module.
 */
public final class ChartFilterFactory {

	private static final String ABSENT = "the chart filter module (secondary dex) is not installed";

	private ChartFilterFactory() {
	}

	public static ChartFilterFactory getInstance() {
		throw new IllegalStateException(ABSENT);
	}

	public ChartExporter createGraphicDataChartExporter(int partIndex, String partFolder, CVHostControlShape shape,
			ChartActionInfo sheet, String contentType) {
		throw new IllegalStateException(ABSENT);
	}

	public String exportXLSX(DocumentSession session, int partIndex, SpreadsheetDocument document) {
		throw new IllegalStateException(ABSENT);
	}
}
