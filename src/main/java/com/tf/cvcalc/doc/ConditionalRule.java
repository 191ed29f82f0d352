/*
 * Base for rules seen by the insert/delete edit. Every formula getter returns null, so that edit
 * moves nothing in these rules.
 */
package com.tf.cvcalc.doc;

/**
 * A conditional formatting rule as the insert/delete edit sees it: up to three formulas as token
 * arrays. The rules of this model keep their formulas as text, which the sheet moves with shifted
 * cells (ConditionalFormatList.shift), so they hand out no token arrays (null, which the edit skips).
 */
public abstract class ConditionalRule {

	public byte[] getFormula1() {
		return null;
	}

	public byte[] getFormula2() {
		return null;
	}

	public byte[] getFormula3() {
		return null;
	}
}
