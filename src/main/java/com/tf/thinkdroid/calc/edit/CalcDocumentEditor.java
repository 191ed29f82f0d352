/*
 * Drives one cell's text entry through the shared edit box. beginEdit loads the cell's edit text
 * into the CalcEditText, unless EditState already reports typed text that differs from the cell.
 * It then stores the cell's formula controller in EditState and opens the EditorSession. commit
 * runs the input-cell action only when the box differs from the active cell, and cancelInput
 * writes the active cell's text back; both close the session. handleFormulaCell splices picked
 * range references into the formula being typed.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.Cell;

/**
 * Takes a cell's content into the edit box, and commits (through the input action, which enters
 * it in the sheet as one undo step) or cancels what was typed: the editor's one formula input
 * controller, there all the while an entry is typed, whatever the cell holds.
 */
public class CalcDocumentEditor extends FormulaInputController {
	private final CalcEditorActivity activity;
	private final EditState state;
	private final CalcEditText editText;
	/**
	 * Holds the sheet, row and column of the cell being edited, from beginEdit until commit,
	 * cancelInput or reset ends it.
	 */
	private final EditorSession session = new EditorSession();
	/** The box that cell input is typed in. */
	public final CellEditor cellEditor = new CellEditor();

	public CalcDocumentEditor(CalcEditorActivity activity, EditState state, CalcEditText editText) {
		// This controller carries no formula text of its own; the edited cell's formula lives in
		// the FormulaInputController that beginEdit stores in the EditState.
		super(null);
		this.activity = activity;
		this.state = state;
		this.editText = editText;
	}

	public EditorSession getSession() {
		return session;
	}

	/** Shows the cell's content (its formula for a formula cell) in the box. */
	public void beginEdit(CVBook book, int sheetIndex, int row, int col, boolean byRect) {
		CVSheet sheet = book.getSheet(sheetIndex);
		Cell cell = sheet.getCell(row, col);
		// an entry begun by typing (the key that started it) stays in the box, which takes the next keys
		if (!state.hasPending())
			editText.setContents(cell == null ? "" : cell.getEditText(book));
		else
			editText.requestFocus();
		// forCell gives null for a cell that is not a formula cell, so EditState.getFormulaInput
		// reads null while a plain cell is edited.
		state.set(FormulaInputController.forCell(cell));
		session.begin(sheetIndex, row, col);
	}

	/** Moves the cell pointer to the cell and begins editing it. */
	public void selectCell(CVBook book, int sheetIndex, int row, int col, boolean byRect) {
		book.getSheet(sheetIndex).getSelection().select(new com.tf.spreadsheet.doc.CellRange(row, col));
		beginEdit(book, sheetIndex, row, col, byRect);
	}

	/**
	 * Puts the references of the ranges picked on the sheet into the formula typed: from
	 * state.cellIndex (the start of the references picked before in this gesture, which they
	 * replace) or else at the cursor.
	 */
	public void handleFormulaCell(FormulaCellState state, com.tf.spreadsheet.doc.CellRangeList ranges) {
		android.text.Editable text = editText.getText();
		// A cellIndex outside the text (such as -1, or one past a shortened text) falls back to
		// the cursor, and Math.max turns the -1 reported when there is no cursor into 0.
		int start = state.cellIndex >= 0 && state.cellIndex <= text.length() ? state.cellIndex : Math.max(0, editText.getSelectionStart());
		// The range runs from start to the cursor, never backwards. For "=SUM(" with the cursor at
		// 5, the first pick inserts "A1:B2" at 5 and leaves the cursor at 10; a second pick
		// replaces 5..10, so the new range takes the old one's place.
		int end = Math.max(start, editText.getSelectionEnd());
		StringBuilder refs = new StringBuilder();
		for (com.tf.spreadsheet.doc.CellRange r : ranges)
			refs.append(refs.length() > 0 ? "," : "").append(com.tf.spreadsheet.doc.ReferenceFormatter.format(activity.getBook(), r, false, 0, 0));
		text.replace(start, end, refs);
		// This writes the FormulaCellState passed in, whose name hides the EditState field; the
		// next pick in the gesture starts from here.
		state.cellIndex = start;
		editText.setSelection(start + refs.length());
	}

	/** Enters what the box holds in the active cell when it differs from the cell. */
	public void commit() {
		// hasPending compares the box with the active cell, so unchanged content is never entered;
		// the session ends either way.
		if (state.hasPending())
			activity.getAction(R.id.calc_act_input_cell_data).action(null);
		session.end();
	}

	public void commitEdit() {
		commit();
	}

	public void finish() {
		commit();
	}

	/** Puts the active cell's content back in the box. */
	public void cancelInput() {
		CVBook book = activity.getBook();
		if (book != null) {
			CVSheet sheet = book.getActiveSheet();
			// Reads the active cell of the active sheet, not the cell stored in the session, so
			// the two must agree for the right text to come back.
			Cell cell = sheet.getCell(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveCol());
			editText.setContents(cell == null ? "" : cell.getEditText(book));
		}
		session.end();
	}

	public void reset() {
		session.end();
		// Clears the stored formula controller as well as the session, unlike commit and
		// cancelInput.
		state.set(null);
	}

	public void setActionLabel(int actionId, String label) {
		activity.getEditorState().setActionLabel(actionId, label);
	}

	/** Stops the cell input without entering it. */
	public final class CellEditor {
		public void stopEditing() {
			// Stopping the editor discards what was typed; the text is not entered.
			cancelInput();
		}
	}
}
