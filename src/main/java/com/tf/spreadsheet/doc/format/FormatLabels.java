/*
 * Produces fixed labels for the time and fraction entries of the format menus.
 */
package com.tf.spreadsheet.doc.format;

/** What the format menus show for the time and fraction codes of FormatCodeTables. */
public final class FormatLabels {

	private static final String[] FRACTIONS = { "Up to one digit (1/4)", "Up to two digits (21/25)",
			"Up to three digits (312/943)", "As halves (1/2)", "As quarters (2/4)", "As eighths (4/8)",
			"As sixteenths (8/16)", "As tenths (3/10)", "As hundredths (30/100)" };

	private FormatLabels() {
	}

	/** The time codes, shown as a sample time (13:30:55) in each. */
	public static String[] getTimeFormatLabels(boolean withSeconds) {
		String[] codes = FormatCodeTables.formatCodes[5];
		String[] labels = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			boolean ampm = codes[i].contains("AM/PM");
			String hm = ampm ? "1:30" : "13:30";
			// Examples: h:mm:ss AM/PM gives 1:30:55 PM, or 1:30 PM when withSeconds is false; h:mm
			// gives 13:30.
			labels[i] = (codes[i].contains(":ss") && withSeconds ? hm + ":55" : hm) + (ampm ? " PM" : "");
		}
		return labels;
	}

	public static String[] getFractionFormatLabels() {
		// A clone, so callers cannot change the shared labels.
		return FRACTIONS.clone();
	}
}
