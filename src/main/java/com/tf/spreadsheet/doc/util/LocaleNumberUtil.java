/*
 * Reads the default locale's decimal and grouping separators when it is built. parse builds a
 * fresh instance on each call, so a locale change applies from the next call on.
 */
package com.tf.spreadsheet.doc.util;

import java.text.DecimalFormatSymbols;

/** The number symbols of the default locale. */
public final class LocaleNumberUtil {

	public final char decimalSeparator;
	public final char groupingSeparator;

	public LocaleNumberUtil() {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
		decimalSeparator = symbols.getDecimalSeparator();
		groupingSeparator = symbols.getGroupingSeparator();
	}

	/** The number written in the locale's way (its decimal separator, grouping ignored). */
	public static double parse(String text) {
		LocaleNumberUtil symbols = getInstance();
		// The text is trimmed, grouping marks are dropped, and the decimal separator becomes '.':
		// with '.' grouping and ',' decimals, "1.234,5" becomes 1234.5. Text that is still not a
		// number throws NumberFormatException.
		return Double.parseDouble(text.trim().replace(String.valueOf(symbols.groupingSeparator), "")
				.replace(symbols.decimalSeparator, '.'));
	}

	/** The symbols of the locale in use now. */
	public static LocaleNumberUtil getInstance() {
		return new LocaleNumberUtil();
	}
}
