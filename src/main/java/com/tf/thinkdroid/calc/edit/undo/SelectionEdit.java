/*
 * Swaps the sheet's selection between two copies: the one the sheet has when the edit is created,
 * and the one given.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.SheetSelection;

import javax.swing.undo.AbstractUndoableEdit;

/** Puts back the selection that the sheet had before a command (undo) or after it (redo). */
public class SelectionEdit extends AbstractUndoableEdit {

	private final CalcSheet sheet;
	private final SheetSelection undoSelection;
	private final SheetSelection redoSelection;

	public SelectionEdit(CalcSheet sheet, SheetSelection redoSelection) {
		this.sheet = sheet;
		// Read in the constructor, so the edit must be created before the selection changes.
		this.undoSelection = sheet.getSelection().copy();
		this.redoSelection = redoSelection.copy();
	}

	@Override
	public void undo() {
		super.undo();
		// A fresh copy each time, so the sheet never holds the kept selection itself.
		sheet.setSelection(undoSelection.copy());
	}

	@Override
	public void redo() {
		super.redo();
		sheet.setSelection(redoSelection.copy());
	}
}
