/*
 * Labels the date menu by formatting one fixed serial day with each date code through POI's
 * DataFormatter.
 */
package com.tf.spreadsheet.doc.format;

import org.apache.poi.ss.usermodel.DataFormatter;

/** What the date menu shows for the date codes of FormatCodeTables. */
public final class DateFormatTypes {

	/** 2024-03-14, the sample date, as a serial day number. */
	private static final double SAMPLE = 45365;

	private DateFormatTypes() {
	}

	/** The date codes, each as the sample date written in it (asSample), or the codes themselves. */
	public static String[] getNames(boolean asSample) {
		String[] codes = FormatCodeTables.formatCodes[4];
		String[] names = new String[codes.length];
		DataFormatter formatter = new DataFormatter();
		for (int i = 0; i < codes.length; i++)
			names[i] = asSample ? formatter.formatRawCellContents(SAMPLE, 164 + i, codes[i]) : codes[i];
		return names;
	}
}
