/*
 * Answers whether a manual break comes before a row or a column by looking the index up in the
 * sheet's row or column break set.
 */
package com.tf.cvcalc.doc;

/** Manual page breaks of a sheet. */
public final class PageBreakUtils {

	private PageBreakUtils() {
	}

	/** Whether a page break lies before the row (column when not row). */
	public static boolean isPageBreak(CVSheet sheet, int index, boolean row) {
		return (row ? sheet.rowBreaks : sheet.columnBreaks).contains(index);
	}
}
