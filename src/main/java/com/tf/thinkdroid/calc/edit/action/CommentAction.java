/*
 * Works on the active cell of the sheet the book view shows: it looks up the comment, creates one
 * if needed, and selects the comment's shape. It then fires two events, first commentAddRemove
 * from the action itself, then shapeTextEditStarted from the sheet carrying the shape.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVCommentManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellComment;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Gives the active cell a comment (an empty one when it has none) and starts editing its text. */
public final class CommentAction extends BaseEditorAction {

	public CommentAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_comment);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CVSheet sheet = getEditorActivity().getEditorBookView().getCurrentSheet();
		SheetSelection selection = sheet.getSelection();
		int row = selection.getActiveRow(), col = selection.getActiveCol();
		CVCommentManager comments = sheet.getCommentManager();
		CellComment comment = comments.getComment(row, col);
		if (comment == null) {
			// The new comment covers the single cell row, col; it is fetched again with getComment
			// to reach its shape.
			comments.setComment(new CellRange(row, col, row, col), "");
			comment = comments.getComment(row, col);
		}
		// Selected before either event fires, so listeners see the comment's shape already
		// selected.
		comment.shape.setSelected(true);
		// the comment added closes the popup, and the shapes selected are shown again
		firePropertyChange(this, "commentAddRemove", null, null);
		firePropertyChange(sheet, "shapeTextEditStarted", null, comment.shape);
	}
}
