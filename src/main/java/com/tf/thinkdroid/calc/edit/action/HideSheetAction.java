/*
 * Hides one sheet of the book, but only if some other sheet stays visible. The sheet to hide is
 * the one given by an Integer selected extra, or the active sheet if there is none. If the hidden
 * sheet is the active one, the book switches to the neighbouring visible sheet and the view shows
 * it. After that the save callback runs and "sheetListModified" is fired, so anything listening
 * can refresh its sheet list.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.TitledEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Hides a sheet (the one an Integer extra names, else the active one) and shows the next visible
 * sheet; the last visible sheet stays.
 */
public final class HideSheetAction extends TitledEditorAction {

	public HideSheetAction(TFActivity context, int actionId, int titleResId) {
		super(context, R.id.calc_act_hide_sheet, R.string.calc_hide);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity editor = getEditorActivity();
		CVBook book = editor.getBookView2().getDocument();
		Object extra = getExtraSelected(extras);
		// Any extra that is not an Integer, null included, means the active sheet.
		int index = extra instanceof Integer ? (Integer) extra : book.getActiveSheetIndex();
		// The next visible sheet is tried first and the previous one second. A result that is
		// negative or equal to index counts as no other visible sheet.
		int next = book.nextVisibleSheet(index, false);
		if (next == index || next < 0)
			next = book.previousVisibleSheet(index, false);
		// Only this sheet is visible, so the book is left unchanged and the user gets a message.
		if (next == index || next < 0) {
			editor.showMessage(editor.getString(R.string.calc_msg_need_visible_sheet), false);
			return;
		}
		// The neighbour is found before this line runs, so the sheet is hidden only once a sheet
		// to show is known.
		book.getSheet(index).setVisibility(CVSheet.HIDDEN);
		// Hiding a sheet that is not active leaves the active sheet and the view alone.
		if (index == book.getActiveSheetIndex()) {
			book.setActiveSheetIndex(next);
			editor.getBookView2().showSheet(book.getSheet(next));
		}
		// The save callback runs after the change and before listeners are told about the modified
		// sheet list.
		runSaveCallback(extras);
		firePropertyChange(book, "sheetListModified", null, null);
	}
}
