/*
 * Runs the autofit between beginEdit and endEdit on the book view, with a GeneralCEdit that stores
 * the state before the change and is added as the undo step. AutofitHelper is built for columns
 * (second argument true) and autofits every range of the selection, not only the active one.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calc.view.AutofitHelper;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Fits the columns of the selection to their content, as one undo step. */
public final class AutofitColumnAction extends BaseEditorAction {

	public AutofitColumnAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView view = activity.getBookView2();
		CalcSheet sheet = view.getSheetDoc();
		SheetSelection selection = sheet.getSelection();
		view.beginEdit();
		GeneralCEdit edit = new GeneralCEdit(activity, "autofit", sheet, selection.copy());
		// storeBefore must run before the helper changes any widths, or undoing would restore the
		// new sizes.
		edit.storeBefore();
		// the user's autofit also narrows what is wider than its content
		AutofitHelper helper = new AutofitHelper(activity.getBook(), true);
		helper.autofit(selection.getRanges(), true);
		// The autofit event is sent only when a width actually changed; the undo edit is added
		// either way.
		if (helper.changed)
			view.notifyEvent(CVMutableEvent.obtain(view, "autofit", null, null));
		view.addUndoableEdit(edit);
		view.endEdit();
		refreshEditor();
	}
}
