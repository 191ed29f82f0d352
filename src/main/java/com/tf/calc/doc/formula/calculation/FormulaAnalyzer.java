/*
 * Reads the formula's tokens in order and stops at the first single reference or area that has any
 * relative row or column, answering not valid. A formula whose references are all absolute comes
 * back valid, and so does one with no references at all, since the loop then rejects nothing.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;

import org.apache.poi.ss.formula.ptg.AreaPtgBase;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.RefPtgBase;

/** Works through a formula in the token form for what moving its cell does to it. */
public class FormulaAnalyzer {

	/** What the analysis found: valid when the formula stays right wherever its cell goes (no relative reference). */
	public static class Result {
		public final boolean valid;

		Result(boolean valid) {
			this.valid = valid;
		}
	}

	public Result analyze(Object context, byte[] formula) throws LabelFormulaException {
		if (formula == null)
			throw new LabelFormulaException("unreadable formula");
		try {
			for (Ptg ptg : FormulaContext.readTokens(formula)) {
				// One relative part is enough: $A1 and A$1 fail just as A1 does, while $A$1
				// passes.
				if (ptg instanceof RefPtgBase && (((RefPtgBase) ptg).isRowRelative() || ((RefPtgBase) ptg).isColRelative()))
					return new Result(false);
				if (ptg instanceof AreaPtgBase) {
					AreaPtgBase a = (AreaPtgBase) ptg;
					if (a.isFirstRowRelative() || a.isLastRowRelative() || a.isFirstColRelative() || a.isLastColRelative())
						return new Result(false);
				}
			}
			return new Result(true);
		} catch (RuntimeException e) {
			throw new LabelFormulaException(e.getMessage());
		}
	}
}
