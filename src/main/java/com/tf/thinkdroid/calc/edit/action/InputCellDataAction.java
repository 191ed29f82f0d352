package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.CellInputChangeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Commits what the edit box holds to the active cell: a formula ("=..."), a number, date, percent,
 * TRUE/FALSE or text, as the sheet reads it; dependents are recalculated. A bad formula is
 * refused with a message and changes nothing; a circular reference is entered and reported. One
 * undo step; text equal to the cell's is not entered again.
 */
public final class InputCellDataAction extends BaseEditorAction {

	public InputCellDataAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		// Writes the edit box text into the active cell of the right sheet, using setFormulaAt.
		// The cell's previous content is saved in a CellInputChangeEdit, which is recorded only if
		// the formula parses. After a successful entry a "cellContent" change is fired for that
		// single cell. If cells were picked on another sheet, the view then goes back to the
		// formula's own sheet and leaves formula selection mode.
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView view = activity.getBookView2();
		String text = activity.getEditText().getText().toString();
		// the entry ends: Undo and Redo, greyed while it was typed, are looked at again, and the in-cell editor goes
		activity.getActionController().getControl(8).update();
		activity.getActionController().getControl(9).update();
		activity.getCellEditTextView().setVisibility(android.view.View.INVISIBLE);
		// a formula whose cells were picked on another sheet goes into its cell, on its sheet
		int formulaSheet = view.formulaSelectionMode ? view.formulaCellState.sheetIndex : -1;
		// If the formula's sheet is the active sheet anyway, the ordinary active-sheet path is
		// used.
		if (formulaSheet == view.getBook().getActiveSheetIndex())
			formulaSheet = -1;
		// Example: a formula started on sheet 0 with cells picked on sheet 1 has formulaSheet 0,
		// so the cell on sheet 0 gets the text.
		CalcSheet sheet = formulaSheet >= 0 ? view.getBook().getSheet(formulaSheet) : view.getSheetDoc();
		SheetSelection selection = sheet.getSelection();
		int row = selection.getActiveRow(), col = selection.getActiveCol();
		Cell cell = sheet.getCell(row, col);
		// An empty cell counts as "", so an empty box on an empty cell also ends here with no undo
		// step.
		if (text.equals(cell == null ? "" : cell.getEditText(sheet.getBook())))
			return;

		view.beginEdit();
		CellInputChangeEdit edit = new CellInputChangeEdit(activity, sheet, row, col, selection, false, false);
		// The snapshot is taken before the text is set, so the undo step puts back the old
		// content.
		edit.storeBefore();
		try {
			// This call may throw either of the two exceptions handled below.
			view.setFormulaAt(sheet.getSheetIndex(), text, false, true, false);
		} catch (FormulaException e) {
			// A formula that does not parse closes the edit with no undo step, and the cell keeps
			// its old content.
			view.abortEdit();
			activity.showMessage(activity.getString(R.string.calc_msg_formula_invalid), false);
			return;
		} catch (CircularRefException e) {
			// A circular reference is only reported. Execution goes on, so the entry is recorded
			// and kept like any other.
			activity.showMessage(activity.getString(R.string.calc_msg_formula_circular_ref), false);
		}
		view.addUndoableEdit(edit);
		view.endEdit();
		// The change names only the single cell written, not the whole selection.
		firePropertyChange(sheet, "cellContent", null, new SheetSelection(row, col, row, col));
		// Goes back to the formula's sheet only after the edit is closed and the change has been
		// fired.
		if (formulaSheet >= 0) {
			view.selectSheet(formulaSheet);
			view.setFormulaSelectionMode(false);
		}
		refreshEditor();
	}
}
