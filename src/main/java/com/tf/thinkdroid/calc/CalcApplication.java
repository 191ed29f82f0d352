/*
 * Keeps the name given at construction next to what SpreadsheetApplication holds.
 */
package com.tf.thinkdroid.calc;

import com.tf.spreadsheet.doc.SpreadsheetApplication;

/** The spreadsheet program as a named instance (the document service opens its workbooks in one). */
public class CalcApplication extends SpreadsheetApplication {

	private final String name;

	public CalcApplication(String name) {
		this.name = name;
	}
}
