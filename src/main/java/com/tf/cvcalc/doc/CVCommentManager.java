/*
 * Works directly on the comment list that its sheet owns and keeps no other state. Every manager
 * from getCommentManager therefore sees and changes the same comments.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The comments of a sheet, by cell and by range. */
public class CVCommentManager {

	private final CVSheet sheet;

	public CVCommentManager(CVSheet sheet) {
		this.sheet = sheet;
	}

	public CellComment getComment(int row, int col) {
		return sheet.getComment(row, col);
	}

	/** The comments on cells of the range, in the order the sheet keeps them. */
	public Iterator<CellComment> getComments(CellRange range) {
		List<CellComment> found = new ArrayList<CellComment>();
		for (CellComment c : sheet.comments)
			if (range.contains(c.row, c.col))
				found.add(c);
		return found.iterator();
	}

	/** Removes the comments of the range (text null), or gives its top-left cell the text. */
	public void setComment(CellRange range, String text) {
		if (text == null) {
			// Matches are first gathered into a separate list, so removing them from
			// sheet.comments does not disturb the iteration.
			for (Iterator<CellComment> it = getComments(range); it.hasNext();)
				sheet.comments.remove(it.next());
			return;
		}
		// Only the top-left cell gets the text. An existing comment there keeps its author and has
		// only its text replaced; a new one has a null author.
		CellComment c = getComment(range.firstRow, range.firstCol);
		if (c == null)
			sheet.comments.add(new CellComment(range.firstRow, range.firstCol, text, null));
		else
			c.text = text;
	}

	/** Starts a change of the comments: the undo step keeps them as they are. */
	public void beginEdit(com.tf.thinkdroid.calc.edit.undo.CommentUndoEdit edit) {
		// beginEdit must come before the comments change and endEdit after it, so the undo step
		// holds both states.
		edit.storeBefore();
	}

	/** Ends the change: the undo step keeps the comments as they became and goes to the undo history. */
	public void endEdit(com.tf.thinkdroid.calc.edit.undo.CommentUndoEdit edit) {
		edit.end();
	}
}
