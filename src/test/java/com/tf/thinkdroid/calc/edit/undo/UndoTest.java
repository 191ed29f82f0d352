/*
 * Checks the undo history that records a book view's grouped edits. RegroupUndoManager is wired to
 * an UndoManager as its listener, so each group closed by endRegroup reaches the history as one
 * step. The type helper records a cell entry the way the editor does. The first test undoes and
 * redoes dependent formulas. The second checks three things: an aborted group posts nothing, an
 * insert/delete edit restores both cells and conditional format ranges, and deleting the sheet
 * clears the history.
 */
package com.tf.thinkdroid.calc.edit.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;

import org.junit.Test;

/** The editor's undo history over the book view's grouped edits, as its actions record them. */
public class UndoTest {

	private final CVBook book = new CVBook();
	private final CVSheet sheet = book.addSheet();
	private final RegroupUndoManager view = new RegroupUndoManager();
	private final UndoManager history = new UndoManager();

	/**
	 * Opens a group, creates and ends the cell edit, sets the formula, then adds the edit and
	 * closes the group, so each call becomes exactly one undo step.
	 */
	private void type(int row, int col, String text) throws Exception {
		SheetSelection at = new SheetSelection(row, col, row, col);
		view.startRegroup();
		CellInputChangeEdit edit = new CellInputChangeEdit(null, sheet, row, col, at, false, false);
		edit.end();
		sheet.setFormula(at, text, false, false, true, null);
		view.addEdit(edit);
		view.endRegroup();
	}

	@Test
	public void undoAndRedoCellInputRecalculatesDependents() throws Exception {
		// The listener is attached before any typing, so every group closed below lands in the
		// history.
		view.addUndoableEditListener(history);
		type(0, 0, "2");
		type(0, 1, "=A1*10");
		type(0, 0, "5");
		// A1 is 5 and B1 is =A1*10, so B1 reads 5 × 10 = 50.
		assertEquals(50, sheet.getNumericValue(0, 1), 0);
		// The first undo takes back the last entry, so A1 returns to 2 and B1 is recalculated to
		// 20.
		history.undo();
		assertEquals(2, sheet.getNumericValue(0, 0), 0);
		assertEquals(20, sheet.getNumericValue(0, 1), 0);
		history.undo();
		// The second undo removes the formula entry, which leaves no cell at B1 at all.
		assertNull(sheet.getCell(0, 1));
		history.redo();
		history.redo();
		assertEquals(50, sheet.getNumericValue(0, 1), 0);
		assertFalse(history.canRedo());
	}

	@Test
	public void abortedGroupAndDeletedSheetLeaveNothingToUndo() throws Exception {
		view.addUndoableEditListener(history);
		view.startRegroup();
		view.addEdit(new RowHeightResizeEdit(null, sheet, sheet.getSelection(), 0, 0));
		view.abortRegroup();
		assertFalse(history.canUndo());
		type(0, 0, "1");
		// The first shift and the format placed at row 1 make up the state that the InsDelUndoEdit
		// created next snapshots before the second shift.
		sheet.shift(true, 0, 1);
		sheet.conditionalFormats.add(new com.tf.cvcalc.doc.ConditionalFormat(new com.tf.spreadsheet.doc.CellRange(1, 0, 1, 0)));
		InsDelUndoEdit shift = new InsDelUndoEdit(null, sheet, (byte) 0);
		sheet.shift(true, 0, 1);
		shift.end();
		// Undoing puts the value 1 back at row 1 and the format range back to row 1, as they were
		// before the second shift.
		shift.undo();
		assertEquals(1, sheet.getNumericValue(1, 0), 0);
		assertEquals(new com.tf.spreadsheet.doc.CellRange(1, 0, 1, 0), sheet.conditionalFormats.formats.get(0).range);
		// The history held the typed entry until here, and dropping the sheet leaves nothing to
		// undo.
		history.beforeSheetDelete(sheet);
		assertFalse(history.canUndo());
	}
}
