package com.tf.spreadsheet.doc.util;

import java.text.DecimalFormatSymbols;

/** The number symbols of the default locale. */
public final class LocaleNumberUtil {

	public final char decimalSeparator;
	public final char groupingSeparator;

	private LocaleNumberUtil() {
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
		decimalSeparator = symbols.getDecimalSeparator();
		groupingSeparator = symbols.getGroupingSeparator();
	}

	/** The symbols of the locale in use now. */
	public static LocaleNumberUtil getInstance() {
		return new LocaleNumberUtil();
	}
}
