/*
 * Holds a formula's text together with the popup shown while it is typed. forCell makes one only
 * for a formula cell; the popup is set later through setPopup and stays null until then.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.FormulaCell;
import com.tf.spreadsheet.doc.Cell;
import com.tf.thinkdroid.spopup.v2.SPopupManager;

/**
 * The input of a formula: the formula being edited and the popup that stands over the sheet
 * while it is typed (the editor's overlay, set once the first sheet is shown).
 */
public class FormulaInputController {
	private final String formula;
	private SPopupManager popup;

	public FormulaInputController(String formula) {
		this.formula = formula;
	}

	/** The controller for a formula cell's input; null for any other cell. */
	public static FormulaInputController forCell(Cell cell) {
		// A null cell also fails instanceof, so it gets null too.
		if (cell instanceof FormulaCell)
			return new FormulaInputController(((FormulaCell) cell).getFormulaText());
		return null;
	}

	public String getFormula() {
		return formula;
	}

	public SPopupManager getPopup() {
		return popup;
	}

	public void setPopup(SPopupManager popup) {
		this.popup = popup;
	}
}
