/*
 * Copies the range in ClipboardManager2.state to the active cell of the sheet in view, making the
 * target the same size as the source. Undo state is stored before any cell changes: one edit for
 * the target and, on a cut, one for the source, both inside the view's beginEdit/endEdit bracket.
 * Afterwards the target is selected and listeners hear "paste" or "formatPasted". A cut also
 * empties the clipboard.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardManager2;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Pastes what was copied or cut at the active cell: contents and formats, formulas with their
 * relative references moved; a cut clears its source. One undo step.
 */
public class PasteAction extends BaseEditorAction {

	public PasteAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	/** Whether this paste takes the cells' contents (and not only their formats). */
	protected boolean pastesContents(ClipboardState state) {
		// Type 2 is a format copy and never brings contents; types 0 and 1 do.
		return state.type != 2;
	}

	@Override
	protected void doIt(ActionExtras extras) {
		ClipboardState state = ClipboardManager2.state;
		if (state == null)
			return;
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView view = activity.getBookView2();
		CalcSheet sheet = view.getSheetDoc();
		CalcSheet from = state.getSheet();
		// Only the first copied range is pasted.
		CellRange source = state.getRanges()[0];
		SheetSelection selection = sheet.getSelection();
		int row = selection.getActiveRange().firstRow, col = selection.getActiveRange().firstCol;
		// Example: a 3-row, 2-column source pasted at row 5, column 1 gives rows 5 to 7 and
		// columns 1 to 2.
		CellRange target = new CellRange(row, col, row + source.getRowCount() - 1, col + source.getColCount() - 1);
		boolean contents = pastesContents(state);
		// A format-only paste of cut cells leaves the source and the clipboard alone.
		boolean cut = contents && state.type == 1;

		view.beginEdit();
		GeneralCEdit edit = new GeneralCEdit(activity, "Paste", sheet, target);
		// The state before the paste is stored first, so undo can restore it.
		edit.storeBefore();
		GeneralCEdit sourceEdit = cut ? new GeneralCEdit(activity, "Cut", from, source) : null;
		if (cut)
			sourceEdit.storeBefore();
		try {
			sheet.copyCells(from, source, row, col, contents, true);
		} catch (CircularRefException e) {
			// the cells of the circle are 0, as when they are typed (a circle anywhere in the book)
		}
		if (cut) {
			CellRange used = from.getUsedRange();
			// Capping the loop at the used range skips empty cells beyond it.
			for (int r = source.firstRow; r <= Math.min(source.lastRow, used.lastRow); r++)
				for (int c = source.firstCol; c <= Math.min(source.lastCol, used.lastCol); c++)
					if (from != sheet || !target.contains(r, c)) {
						// When source and target overlap on one sheet, the cells the paste just
						// wrote are not cleared.
						from.clearContents(new CellRange(r, c));
						from.clearFormats(new CellRange(r, c));
					}
		}
		if (cut) {
			view.addUndoableEdit(sourceEdit);
			// A cut can be pasted only once: with state null, the next paste returns early.
			ClipboardManager2.state = null;
		}
		view.addUndoableEdit(edit);
		view.endEdit();
		selection.select(target);
		firePropertyChange(sheet, contents ? "paste" : "formatPasted", null, new SheetSelection(sheet.getSheetIndex(), target));
		if (cut)
			firePropertyChange(activity, "clearCopy", null, null);
		refreshEditor();
	}
}
