/*
 * Keeps a sheet's conditional formats in order and works out the format a cell shows. The first
 * format whose range holds the cell applies, and within it the first rule met. snapshot and
 * restore make deep copies for undo. shift keeps ranges and rule formulas in step when rows or
 * columns are inserted or deleted.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.formula.calculation.Calculator;
import com.tf.spreadsheet.doc.CellRange;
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

	/** Copies of the formats with their ranges and rules, as they are now. */
	public List<ConditionalFormat> snapshot() {
		// Ranges and rules are copied, so editing live formats afterwards leaves the snapshot as
		// it was.
		List<ConditionalFormat> copy = new ArrayList<ConditionalFormat>();
		for (ConditionalFormat f : formats) {
			ConditionalFormat c = new ConditionalFormat(f.range.copy());
			for (CFRule rule : f.rules)
				c.rules.add(rule.copy());
			copy.add(c);
		}
		return copy;
	}

	/** Puts back the formats of a snapshot. */
	public void restore(List<ConditionalFormat> saved) {
		// The saved list is copied again rather than adopted, so the same snapshot can be restored
		// more than once.
		formats.clear();
		for (ConditionalFormat f : saved) {
			ConditionalFormat c = new ConditionalFormat(f.range.copy());
			for (CFRule rule : f.rules)
				c.rules.add(rule.copy());
			formats.add(c);
		}
	}

	/** Removes a rule from its format, and the format when no rule is left. */
	public void remove(CFRule rule) {
		// Walks a copy of the list so that formats can be removed during the loop.
		for (ConditionalFormat f : new ArrayList<ConditionalFormat>(formats))
			if (f.rules.remove(rule) && f.rules.isEmpty())
				formats.remove(f);
	}

	/** The conditional format whose range holds the cell, or null. */
	public ConditionalFormat getFormat(int row, int col) {
		// When ranges overlap, the format added earliest wins.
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
				// The range's top-left corner is passed so that each rule can move its relative
				// references to this cell.
				if (rule.matches(sheet, row, col, f.range.firstRow, f.range.firstCol))
					return rule.apply(base);
			} catch (Exception e) {
				// an error value or a loop meets no rule
			}
		}
		// Also reached when every rule throws or none is met.
		return base;
	}

	/**
	 * Follows rows (or columns, when not isRow) inserted at index (count above 0) or deleted
	 * (count below 0) in the band of columns (or rows) from bandFirst to bandLast: a format inside
	 * the band moves or grows or shrinks, one wholly deleted goes, and the rules' references move.
	 */
	public void shift(CalcSheet sheet, boolean isRow, int index, int count, int bandFirst, int bandLast) {
		String name = sheet.getName();
		for (ConditionalFormat f : new ArrayList<ConditionalFormat>(formats)) {
			CellRange r = f.range;
			// A format that sticks out of the band on either side is left untouched, range and
			// formulas alike.
			if ((isRow ? r.firstCol : r.firstRow) < bandFirst || (isRow ? r.lastCol : r.lastRow) > bandLast)
				continue;
			int first = isRow ? r.firstRow : r.firstCol, last = isRow ? r.lastRow : r.lastCol;
			// A format lying wholly inside the deleted span goes: deleting 3 rows at 5 (rows 5–7)
			// removes a format on rows 5–7, since 5 <= 5 and 7 < 8.
			if (count < 0 && index <= first && last < index - count) {
				formats.remove(f);
				continue;
			}
			// Ends at or after index move by count and are clamped to the edit: deleting rows 5–7
			// turns rows 3–6 into 3–4 (last = max(4, 3)), and inserting 2 at row 5 grows rows 3–6
			// to 3–8.
			first = first >= index ? Math.max(index, first + count) : first;
			last = last >= index ? Math.max(index - 1, last + count) : last;
			if (isRow)
				r.setRowRange(first, last);
			else
				r.setColRange(first, last);
			// Only cell-value and formula rules have formulas to move; other rule types keep
			// theirs.
			for (CFRule rule : f.rules) {
				if (rule instanceof CellValueCFRule) {
					CellValueCFRule c = (CellValueCFRule) rule;
					c.formula1 = shift(c.formula1, name, isRow, index, count, bandFirst, bandLast);
					c.formula2 = shift(c.formula2, name, isRow, index, count, bandFirst, bandLast);
				} else if (rule instanceof FormulaCFRule) {
					FormulaCFRule c = (FormulaCFRule) rule;
					c.formula = shift(c.formula, name, isRow, index, count, bandFirst, bandLast);
				}
			}
		}
	}

	private static String shift(String formula, String sheet, boolean isRow, int index, int count, int bandFirst, int bandLast) {
		// A null formula stays null, so a rule without a second formula keeps none.
		return formula == null ? null
				: Calculator.shiftReferences(formula, sheet, sheet, isRow, index, count, bandFirst, bandLast);
	}
}
