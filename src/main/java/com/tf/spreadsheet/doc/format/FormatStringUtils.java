/*
 * Replaces text inside number format codes.
 */
package com.tf.spreadsheet.doc.format;

/** Text helpers for number format codes. */
public final class FormatStringUtils {

	private FormatStringUtils() {
	}

	/** The code with every occurrence of target replaced. */
	public static String replace(String code, String target, String replacement) {
		// String.replace with an empty target would insert the replacement between every
		// character, so the code is returned as it is.
		return target.length() == 0 ? code : code.replace(target, replacement);
	}
}
