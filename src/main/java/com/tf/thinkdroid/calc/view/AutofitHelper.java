/*
 * Sizes columns or rows, a choice fixed at construction, from the active sheet's cell text. Each
 * range is first clipped to the used area. Each column's width then comes from its widest
 * non-merged text, or each row's height from the largest font among its non-empty cells. One
 * shared Paint is set up per cell by measure. changed is only ever set, never cleared, so it stays
 * true across later calls.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;

/**
 * Fits the columns (to their widest text) or the rows (to their largest font) of some ranges of
 * the active sheet; sizes are pixels at 100%, measured as the cells are drawn. changed tells
 * whether a size changed.
 */
public class AutofitHelper {

	private final CVBook book;
	private final boolean columns;
	/**
	 * Reused for every measurement; measure returns this same object, so its settings hold only
	 * until the next call.
	 */
	private final Paint paint = new Paint();
	public boolean changed;

	public AutofitHelper(CVBook book, boolean columns) {
		this.book = book;
		this.columns = columns;
	}

	/** Widens or heightens what the content needs, never narrows. */
	public void autofit(CellRange... ranges) {
		autofit(ranges, false);
	}

	/** With shrink, a size may also get smaller than it is (a column with no text keeps its width). */
	public void autofit(CellRange[] ranges, boolean shrink) {
		CVSheet sheet = book.getActiveSheet();
		for (CellRange whole : ranges) {
			CellRange r = sheet.clipToUsed(whole);
			if (columns) {
				for (int col = r.firstCol; col <= r.lastCol; col++) {
					int width = 0;
					for (int row = r.firstRow; row <= r.lastRow; row++) {
						String text = sheet.getDisplayValue(row, col);
						// Cells in merged areas are not measured, and 6 pixels of padding are
						// added to each text width.
						if (text.length() > 0 && sheet.getMergedRange(row, col) == null)
							width = Math.max(width, (int) Math.ceil(measure(sheet, row, col).measureText(text)) + 6);
					}
					int old = sheet.getColumns().getWidth(col);
					// A column with no measurable text keeps its width even when shrinking; with
					// text needing 50 and an old width of 64, the column narrows only under
					// shrink.
					if (width > 0 && (width > old || shrink && width != old)) {
						sheet.getColumns().setWidth(col, (short) width);
						changed = true;
					}
				}
			} else {
				for (int row = r.firstRow; row <= r.lastRow; row++) {
					// Rows start from the default height, so an autofit never goes below it, and
					// shrinking a taller empty row brings it back to the default.
					int height = sheet.getDefaultRowHeight();
					for (int col = r.firstCol; col <= r.lastCol; col++)
						if (sheet.getDisplayValue(row, col).length() > 0)
							height = Math.max(height, (int) Math.ceil(measure(sheet, row, col).getTextSize() * 1.5f));
					int old = sheet.getRowHeight(row);
					if (height > old || shrink && height != old) {
						sheet.setRowHeight(row, (short) height);
						changed = true;
					}
				}
			}
		}
	}

	private Paint measure(CVSheet sheet, int row, int col) {
		CellFormat f = sheet.getCellFormat(row, col);
		// A cell with no format is measured with the defaults of a fresh FontFormat.
		FontFormat font = f != null ? f.font : new FontFormat();
		// Converts points to pixels at 96 per inch, so 12 points becomes 16 pixels.
		paint.setTextSize(font.size * 4f / 3f);
		paint.setTypeface(Typeface.create(font.name, (font.bold ? Typeface.BOLD : 0) | (font.italic ? Typeface.ITALIC : 0)));
		return paint;
	}
}
