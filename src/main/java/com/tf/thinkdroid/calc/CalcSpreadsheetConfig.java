/*
 * Passes the program's name to SpreadsheetConfig and adds nothing of its own.
 */
package com.tf.thinkdroid.calc;

import com.tf.spreadsheet.doc.SpreadsheetConfig;

/**
 * The spreadsheet settings of this program.
 */
class CalcSpreadsheetConfig extends SpreadsheetConfig {

	CalcSpreadsheetConfig(String applicationName) {
		super(applicationName);
	}
}
