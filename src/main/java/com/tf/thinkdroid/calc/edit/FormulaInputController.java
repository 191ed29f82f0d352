package com.tf.thinkdroid.calc.edit;

import android.widget.PopupWindow;

import com.tf.calc.doc.FormulaCell;
import com.tf.spreadsheet.doc.Cell;

/**
 * The input of a formula: the formula being edited and the popup of function hints shown over
 * the box while it is typed (null while none shows).
 */
public class FormulaInputController {
	private final String formula;
	private PopupWindow popup;

	public FormulaInputController(String formula) {
		this.formula = formula;
	}

	/** The controller for a formula cell's input; null for any other cell. */
	public static FormulaInputController forCell(Cell cell) {
		if (cell instanceof FormulaCell)
			return new FormulaInputController(((FormulaCell) cell).getFormulaText());
		return null;
	}

	public String getFormula() {
		return formula;
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public void setPopup(PopupWindow popup) {
		this.popup = popup;
	}
}
