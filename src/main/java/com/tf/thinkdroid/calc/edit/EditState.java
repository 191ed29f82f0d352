/*
 * Answers questions about the formula bar's input by comparing the edit box with the book's active
 * cell. isReady guards the book lookups, so hasPending and isLocked are false while no book or
 * active sheet exists. It also holds the formula controller that CalcDocumentEditor sets when an
 * edit begins.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.SheetSelection;

/**
 * The state of the cell input: the formula bar's edit box, the key row under it, and whether
 * what the box holds differs from the active cell (pending), is a formula, or is being composed
 * by the keyboard.
 */
public class EditState {
	private final CalcEditorActivity activity;
	private final View formulaBar;
	private final CalcEditText editText;
	private final ViewGroup keys;
	private FormulaInputController formulaInput;
	/**
	 * Set by init and setActive; it only records the flag.
	 */
	private boolean active;

	public EditState(CalcEditorActivity activity, View formulaBar, CalcEditText editText, ViewGroup keys) {
		this.activity = activity;
		this.formulaBar = formulaBar;
		this.editText = editText;
		this.keys = keys;
	}

	/** Ties the edit box to the editor; input is taken from now on. */
	public void init() {
		editText.attachTo(activity);
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Whether a book is shown to take input. */
	public boolean isReady() {
		return activity.getBook() != null && activity.getBook().getActiveSheet() != null;
	}

	/** Whether protection keeps the selection from change. */
	public boolean isLocked() {
		if (!isReady())
			return false;
		CVSheet sheet = activity.getBook().getActiveSheet();
		return sheet.isLocked(sheet.getSelection());
	}

	public boolean isCellEditing() {
		// Counts as cell editing when the activity's in-cell editor is marked active or the
		// formula bar box has focus.
		return activity.cellEditing || editText.hasFocus();
	}

	public boolean isFormulaEditing() {
		return editText.isFormulaEditing();
	}

	public boolean isEditing() {
		return isCellEditing() || hasPending();
	}

	/** Whether the keyboard is still composing a word in the box. */
	public boolean isComposing() {
		// getComposingSpanStart gives -1 when the text has no composing span, meaning no word is
		// being composed.
		return BaseInputConnection.getComposingSpanStart(editText.getText()) != -1;
	}

	/** Whether the box holds other text than the active cell. */
	public boolean hasPending() {
		if (!isReady())
			return false;
		CVSheet sheet = activity.getBook().getActiveSheet();
		SheetSelection selection = sheet.getSelection();
		Cell cell = sheet.getCell(selection.getActiveRow(), selection.getActiveCol());
		String text = cell == null ? "" : cell.getEditText(activity.getBook());
		// For a cell holding 12, a box "12" has nothing pending and "123" has something; an empty
		// cell and an empty box also have nothing pending.
		return !text.equals(editText.getText().toString());
	}

	/** Starts a formula: puts '=' in an empty box; false when the box already holds text. */
	public boolean insertEqualSign() {
		// A box that holds any text is left untouched; otherwise setContents puts the cursor after
		// the '='.
		if (editText.length() > 0)
			return false;
		editText.setContents("=");
		editText.requestFocus();
		return true;
	}

	/** The formula input of the cell being edited; null when it is no formula. */
	public void set(FormulaInputController formulaInput) {
		this.formulaInput = formulaInput;
	}

	public FormulaInputController getFormulaInput() {
		return formulaInput;
	}

	public View getFormulaBar() {
		return formulaBar;
	}

	public ViewGroup getKeys() {
		return keys;
	}
}
