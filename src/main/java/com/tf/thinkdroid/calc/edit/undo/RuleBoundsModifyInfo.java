/*
 * A plain pair that the undo of InsDelUndoEdit reads: ruleIndex picks the rule in
 * ConditionalRules, and bounds is set on that rule.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.spreadsheet.doc.ChartDataRange;

/** The bounds that a conditional format rule had before cells were inserted or deleted. */
public final class RuleBoundsModifyInfo {

	public final int ruleIndex;
	public final ChartDataRange bounds;

	public RuleBoundsModifyInfo(int ruleIndex, ChartDataRange bounds) {
		this.ruleIndex = ruleIndex;
		this.bounds = bounds;
	}
}
