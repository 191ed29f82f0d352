/*
 * Gives indexed access to a sheet's conditional formats, each as a block made of its bounds and
 * its rules. Reads and writes go straight to the sheet's live format list, so an index means the
 * format's position there and goes stale when formats are added or removed.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;

import java.util.List;

/** A sheet's conditional formats as blocks of bounds and rules, by index. */
public class ConditionalRules {

	private final CalcSheet sheet;

	public ConditionalRules(CalcSheet sheet) {
		this.sheet = sheet;
	}

	public int size() {
		return sheet.conditionalFormats.formats.size();
	}

	public ChartDataRange getBounds(int index) {
		ChartDataRange bounds = new ChartDataRange(sheet.getSheetIndex());
		// The range is copied, so editing the returned bounds leaves the format unchanged until it
		// is passed to setBounds.
		bounds.add(sheet.conditionalFormats.formats.get(index).range.copy());
		return bounds;
	}

	/** Sets the block's range: the one that holds all the bounds' ranges. */
	public void setBounds(int index, ChartDataRange bounds) {
		// bounds must hold at least one range, since the first one seeds the result.
		CellRange range = bounds.get(0).copy();
		for (int i = 1; i < bounds.size(); i++) {
			CellRange r = bounds.get(i);
			// Several ranges collapse into the rectangle that encloses them: A1:B2 and D4:D5 give
			// A1:D5, which also covers the cells between them.
			range.set(Math.min(range.firstRow, r.firstRow), Math.min(range.firstCol, r.firstCol),
					Math.max(range.lastRow, r.lastRow), Math.max(range.lastCol, r.lastCol));
		}
		sheet.conditionalFormats.formats.get(index).range = range;
	}

	public List<CFRule> getRules(int index) {
		// The live rule list is returned, so changes to it change the format.
		return sheet.conditionalFormats.formats.get(index).rules;
	}
}
