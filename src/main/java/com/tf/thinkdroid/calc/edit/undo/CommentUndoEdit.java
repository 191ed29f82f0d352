/*
 * Snapshots every comment of the sheet as new CellComment objects, once at storeBefore and once at
 * end. Undo or redo clears all comments and sets the kept ones back cell by cell. end also posts
 * the edit to the UndoableEditSupport, so storeBefore must run first for undo to have a state to
 * go back to.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVCommentManager;
import com.tf.cvcalc.doc.CellComment;
import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * A change of a sheet's comments, as one undo step: the comments (cell and text) before and after
 * it. The comment model marks its start (storeBefore) and its end (end), which hands the step to
 * the undo manager.
 */
public class CommentUndoEdit extends AbstractUndoableEdit {

	/**
	 * Covers the whole sheet, so copy and restore reach every comment.
	 */
	private static final CellRange ALL = new CellRange(0, 0, CalcSheet.MAX_ROW, CalcSheet.MAX_COL);

	private final CVCommentManager comments;
	private final UndoableEditSupport undoManager;
	private List<CellComment> before, after;

	public CommentUndoEdit(CVCommentManager comments, UndoableEditSupport undoManager) {
		this.comments = comments;
		this.undoManager = undoManager;
	}

	public void storeBefore() {
		before = copy();
	}

	public void end() {
		after = copy();
		// With no UndoableEditSupport, both states are still kept, but the step enters no history.
		if (undoManager != null)
			undoManager.postEdit(this);
	}

	@Override
	public void undo() {
		super.undo();
		restore(before);
	}

	@Override
	public void redo() {
		super.redo();
		restore(after);
	}

	private List<CellComment> copy() {
		List<CellComment> list = new ArrayList<CellComment>();
		for (Iterator<CellComment> it = comments.getComments(ALL); it.hasNext();) {
			CellComment c = it.next();
			list.add(new CellComment(c.row, c.col, c.text, c.author));
		}
		return list;
	}

	private void restore(List<CellComment> list) {
		// Cleared first, so comments added since the kept state are gone; a null list leaves the
		// sheet with no comments.
		comments.setComment(ALL, null);
		if (list != null)
			for (CellComment c : list)
				comments.setComment(new CellRange(c.row, c.col, c.row, c.col), c.text);
	}
}
