/*
 * Gives a chart the sheet it draws from, along with that sheet's workbook, zoom and direction. The
 * default methods reach other sheets and the style table by going through getBook.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellStyle;

/** What a sheet is to a chart drawn from it: the sheet that the chart's data and formats come from. */
public interface ChartActionInfo {

	/** The workbook that the sheet belongs to. */
	SpreadsheetDocument getDocument();

	/**
	 * The workbook that the default methods below go through.
	 */
	SpreadsheetDocument getBook();

	/** The scale the sheet is shown at, which its charts' text follows. */
	float getZoom();

	void setZoom(float zoom);

	boolean isRightToLeft();

	/** A sheet of the same workbook. */
	default ChartActionInfo getSheet(int index) {
		return getBook().getSheet(index);
	}

	/** The style of cells without a format of their own. */
	default CellStyle getDefaultStyle() {
		return getBook().getStyleTable().getDefaultStyle();
	}

	default CellFormat getCellFormat(CellStyle style) {
		return getBook().getStyleTable().getFormat(style);
	}
}
