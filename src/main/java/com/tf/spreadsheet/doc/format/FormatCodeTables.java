/*
 * Holds fixed lookup tables for the format menus; DateFormatSymbols, DateFormatTypes and
 * FormatLabels read the date and time rows at positions 4 and 5.
 */
package com.tf.spreadsheet.doc.format;

/**
 * The number format codes the format menus offer and match: the currency symbols (index 0 is
 * none), the ISO codes written as [$CODE], and the codes of each category in the order of the
 * menu (general, number, currency, accounting, date, time, percentage, fraction, scientific,
 * text).
 */
public final class FormatCodeTables {

	public static final String[] currencySymbols = { "", "$", "\u20ac", "\u00a3", "\u00a5", "\u20a9" };

	/**
	 * Listed in the same order as currencySymbols from its index 1, so symbol i + 1 goes with code
	 * i ($ with USD).
	 */
	public static final String[] localCurrencyCodes = { "USD", "EUR", "GBP", "JPY", "KRW" };

	public static final String[][] formatCodes = {
		{ "General" },
		{ "0", "0.00", "#,##0", "#,##0.00" },
		{ "\"$\"#,##0.00", "\"$\"#,##0.00;-\"$\"#,##0.00" },
		{ "_(\"$\"* #,##0.00_)" },
		{ "yyyy-mm-dd", "m/d/yyyy", "d-mmm-yy", "mmmm d, yyyy" },
		{ "h:mm:ss", "h:mm", "h:mm AM/PM", "h:mm:ss AM/PM" },
		{ "0%", "0.00%" },
		{ "# ?/?", "# ??/??", "# ???/???", "# ?/2", "# ?/4", "# ?/8", "# ??/16", "# ?/10", "# ??/100" },
		{ "0.00E+00" },
		{ "@" },
	};

	private FormatCodeTables() {
	}
}
