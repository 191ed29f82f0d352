/*
 * getFilterType looks only at the extension at the end of the path and never returns the export
 * numbers.
 */
package com.tf.spreadsheet.filter;

import java.util.Locale;

/**
 * The spreadsheet file types by name: 201 .xls, 202 .xlt, 203 .xlsx, 204 .xltx, 205 .xlsm,
 * 206 .xlsb (not read), 211 .csv, 212 .txt, 214 anything else; and the export filters 252 .xls,
 * 254 .xlsx, 255 .xlsm.
 */
public class FilterTypes {

	public static final int XLS = 201;
	public static final int XLT = 202;
	public static final int XLSX = 203;
	public static final int XLTX = 204;
	public static final int XLSM = 205;
	public static final int XLSB = 206;
	public static final int CSV = 211;
	public static final int TXT = 212;
	public static final int UNKNOWN = 214;
	public static final int EXPORT_XLS = 252;
	public static final int EXPORT_XLSX = 254;
	public static final int EXPORT_XLSM = 255;

	public static int getFilterType(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		if (p.endsWith(".xls"))
			return XLS;
		if (p.endsWith(".xlt"))
			return XLT;
		// ".xlsx" does not end with ".xls", so the earlier test can't take it.
		if (p.endsWith(".xlsx"))
			return XLSX;
		if (p.endsWith(".xltx"))
			return XLTX;
		if (p.endsWith(".xlsm"))
			return XLSM;
		if (p.endsWith(".xlsb"))
			return XLSB;
		if (p.endsWith(".csv"))
			return CSV;
		if (p.endsWith(".txt"))
			return TXT;
		// A path with no known extension, or with none at all, is UNKNOWN.
		return UNKNOWN;
	}
}
