/*
 * Holds a conditional formatting rule's optional font colour, bold, italic and fill colour, each
 * null when the rule leaves that part of the cell alone. Subclasses give the rule's type and
 * decide whether a cell matches, using the range's top-left cell for their formulas. apply sets
 * the non-null parts on the format returned by base.copy() and returns that format.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.FormulaException;

/**
 * A conditional formatting rule and the format parts it puts on a cell that meets it (null parts
 * leave the cell's own).
 */
public abstract class CFRule extends ConditionalRule implements Cloneable {

	public static final int TYPE_CELL_VALUE = 0;
	public static final int TYPE_FORMULA = 1;

	public Integer fontColor;
	public Boolean bold;
	public Boolean italic;
	public Integer fillColor;
	/** The id of the rule's range in the manager's range table. */
	public int rangeId;

	public abstract int getType();

	/** Whether the cell at row, col meets the rule; its formulas are written for the range's top-left cell. */
	public abstract boolean matches(CalcSheet sheet, int row, int col, int top, int left)
			throws FormulaException, CircularRefException;

	/** The base format with this rule's parts over it. */
	public CellFormat apply(CellFormat base) {
		CellFormat f = base.copy();
		if (fontColor != null)
			f.font.color = fontColor.intValue();
		if (bold != null)
			f.font.bold = bold.booleanValue();
		if (italic != null)
			f.font.italic = italic.booleanValue();
		if (fillColor != null) {
			// Setting a fill colour also sets the fill pattern to 1, replacing whatever pattern
			// the base format had.
			f.fillPattern = 1;
			f.fillColor = fillColor.intValue();
		}
		return f;
	}

	/** A copy of the rule with its formulas and format parts. */
	public CFRule copy() {
		try {
			return (CFRule) clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this exception is rethrown unchecked rather than
			// declared.
			throw new IllegalStateException(e);
		}
	}
}
