/*
 * Classifies built-in number format ids as date or time formats.
 */
package com.tf.spreadsheet.doc.format;

import org.apache.poi.ss.usermodel.DateUtil;

/** What the built-in number formats show, by id. */
public class FormatUtil {

	/** Whether the id is a time format (h:mm, h:mm:ss and their 12-hour and elapsed forms). */
	public static boolean isTimeFormat(int id) {
		return id >= 18 && id <= 21 || id >= 45 && id <= 47;
	}

	/** Whether the id is a date format (with or without a time). */
	public static boolean isDateFormat(int id) {
		// Time ids are excluded, so id 46 counts only as time while POI's other internal date ids
		// count as dates.
		return DateUtil.isInternalDateFormat(id) && !isTimeFormat(id);
	}
}
