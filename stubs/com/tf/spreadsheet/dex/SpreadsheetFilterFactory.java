package com.tf.spreadsheet.dex;

import com.seltatec.io.DocumentSession;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * Stand-in for the spreadsheet filter module, which the app loads as a secondary dex (the workbook,
 * theme and DrawingML chart importers that a word-processor document's charts are read with) and
 * which this build does not hold: the chart model it fills is not written. getInstance reports the
 * module absent, which its callers catch and log as they do for a missing module.
 */
public final class SpreadsheetFilterFactory {

	private static final String ABSENT = "the spreadsheet filter module (secondary dex) is not installed";

	/** An importer of the module: reads its part into the document it was made for. */
	public interface Importer {
		void doImport() throws Exception;
	}

	private SpreadsheetFilterFactory() {
	}

	public static SpreadsheetFilterFactory getInstance() {
		throw new IllegalStateException(ABSENT);
	}

	public Importer createCVXlsxImporter(SpreadsheetDocument document, Archive archive, DocumentSession session) {
		throw new IllegalStateException(ABSENT);
	}

	public ThemeImporter createThemeImporter(Archive archive, String themePartName, SpreadsheetDocument document,
			DocumentSession session) {
		throw new IllegalStateException(ABSENT);
	}

	public DrawingMLChartImporter createDrawingMLChartImporter(SpreadsheetDocument document, Archive archive,
			String contentType, ChartActionInfo sheet, DocumentSession session) {
		throw new IllegalStateException(ABSENT);
	}
}
