/*
 * Loads an .xlsx workbook into a CVBook through the .xls loader's reading unchanged, and reports
 * EXPORT_XLSX as its preferred export filter id.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.spreadsheet.filter.FilterTypes;
import com.seltatec.io.DocumentSession;

/**
 * Reads an .xlsx workbook (plain or encrypted) into a CVBook; the reading is CVXlsLoader's, since
 * the parser tells the two formats apart by itself.
 */
public class CVXlsxLoader extends CVXlsLoader {

	public CVXlsxLoader(CVBook book) {
		super(book);
	}

	public CVXlsxLoader(CVBook book, DocumentSession session) {
		super(book);
	}

	@Override
	public int getPreferredExportFilterID() {
		return FilterTypes.EXPORT_XLSX;
	}
}
