package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet's conditional formats.
 */
public class ConditionalFormatList {

	public final List<ConditionalFormat> formats = new ArrayList<ConditionalFormat>();

	public void add(ConditionalFormat format) {
		formats.add(format);
	}

	public void remove(ConditionalFormat format) {
		formats.remove(format);
	}

	/** The conditional format whose range holds the cell, or null. */
	public ConditionalFormat getFormat(int row, int col) {
		for (ConditionalFormat f : formats)
			if (f.range.contains(row, col))
				return f;
		return null;
	}

	/**
	 * The format the cell shows: its own, with the parts of the first rule it meets over it. A
	 * rule whose formula gives an error is not met.
	 */
	public CellFormat getDisplayFormat(CalcSheet sheet, int row, int col) {
		CellFormat base = sheet.getCellFormat(row, col);
		ConditionalFormat f = getFormat(row, col);
		if (f == null)
			return base;
		for (CFRule rule : f.rules) {
			try {
				if (rule.matches(sheet, row, col, f.range.firstRow, f.range.firstCol))
					return rule.apply(base);
			} catch (Exception e) {
				// an error value or a loop meets no rule
			}
		}
		return base;
	}
}
