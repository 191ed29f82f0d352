/*
 * Gives each instance its own copies of the date and time code lists.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Locale;

/** The date and time format codes that the format menus offer (FormatCodeTables), for a locale. */
public class DateFormatSymbols {

	public final String[] dateFormatStrings;
	public final String[] timeFormatStrings;

	public DateFormatSymbols() {
		this(Locale.getDefault());
	}

	/** The codes are the same in every locale; the menus show them as sample dates in it. */
	public DateFormatSymbols(Locale locale) {
		// Cloned, so changes to these arrays never reach FormatCodeTables; the locale is not read.
		dateFormatStrings = FormatCodeTables.formatCodes[4].clone();
		timeFormatStrings = FormatCodeTables.formatCodes[5].clone();
	}
}
