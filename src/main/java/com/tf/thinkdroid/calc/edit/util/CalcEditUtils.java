/*
 * Static helpers build the lists and pattern strings that the number-format menus show, and read
 * decimal places and currency placement back out of format codes. They keep no state besides the
 * fixed symbol array, and each list is built new on every call, so a caller may change it freely.
 */
package com.tf.thinkdroid.calc.edit.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Number-format helpers of the editor's format menus. */
public final class CalcEditUtils {

	/** The currency symbols the currency and accounting formats offer, the first the default. */
	private static final String[] CURRENCY_SYMBOLS = { "$", "\u20ac", "\u00a3", "\u00a5", "\u20a9" };

	private CalcEditUtils() {
	}

	public static List<String> getCurrencySymbols() {
		// A new ArrayList is returned so that callers can add or remove items without touching the
		// shared array; Arrays.asList alone would be fixed-size and backed by it.
		return new ArrayList<String>(Arrays.asList(CURRENCY_SYMBOLS));
	}

	/** The decimal places a format may show: 0 to 10. */
	public static List<String> getDecimalPlaceLabels() {
		List<String> labels = new ArrayList<String>();
		// The bound is inclusive, so there are eleven labels, "0" through "10".
		for (int i = 0; i <= 10; i++)
			labels.add(String.valueOf(i));
		return labels;
	}

	/** "0" followed by the decimal places: getDecimalPattern(2) is "0.00". */
	public static String getDecimalPattern(int places) {
		StringBuilder b = new StringBuilder("0");
		// Zero or negative places give just "0", with no trailing dot.
		if (places > 0)
			b.append('.');
		for (int i = 0; i < places; i++)
			b.append('0');
		return b.toString();
	}

	/** The decimal places of the first section of a number format code. */
	public static int countDecimalPlaces(String code) {
		// Only the text before the first semicolon (the positive section) is read; a code without
		// a semicolon is read whole.
		String first = code.split(";")[0];
		int dot = first.indexOf('.');
		int count = 0;
		// Counting starts just after the dot and stops at the first character that is neither 0
		// nor #. With no dot the loop never runs and 0 is returned. Example:
		// "#,##0.00_);(#,##0.00)" has its dot at index 5, then two zeros before '_', so it gives
		// 2.
		for (int i = dot + 1; dot >= 0 && i < first.length() && (first.charAt(i) == '0' || first.charAt(i) == '#'); i++)
			count++;
		return count;
	}

	/**
	 * Whether the currency at index is written with an escaped space after it: index is a place
	 * in FormatCodeTables.currencySymbols, or 124 and on for its localCurrencyCodes, which are
	 * written as "[$CODE] ".
	 */
	public static boolean needsTrailingSpace(int index) {
		return index >= 124;
	}

	/** Whether the currency at index is written with an escaped space before it (none is). */
	public static boolean needsLeadingSpace(int index) {
		return false;
	}

	/** An ISO currency code as a format code writes it: "EUR" gives "[$EUR]". */
	public static String toFormatSymbol(String code) {
		return "[$" + code + "]";
	}

	/** Whether the locale writes negative amounts in parentheses. */
	public static boolean usesParenNegative(java.util.Locale locale) {
		// Only the country codes are compared, so any locale whose country is the US gives true
		// whatever its language, and a locale with no country gives false.
		return java.util.Locale.US.getCountry().equals(locale.getCountry());
	}

	/** Whether the accounting or currency code at that place puts negatives in parentheses. */
	public static boolean isParenCurrency(int formatIndex) {
		return formatIndex >= 0;
	}
}
