/*
 * The sheet index comes from the selected extra when it is an Integer, otherwise from the active
 * sheet. After copySheet, index + 1 is made active and shown, where the copy is expected. The save
 * callback then runs, and sheetListModified tells listeners that the sheet list changed.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.edit.TitledEditorAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Copies a sheet (the one an Integer extra names, else the active one) next to it; the copy is
 * shown.
 */
public final class CopySheetAction extends TitledEditorAction {

	public CopySheetAction(TFActivity context, int actionId, int titleResId) {
		super(context, actionId, titleResId);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		EditorBookView bookView = getEditorActivity().getBookView2();
		CVBook book = bookView.getDocument();
		Object extra = getExtraSelected(extras);
		int index = extra instanceof Integer ? (Integer) extra : book.getActiveSheetIndex();
		book.copySheet(index);
		book.setActiveSheetIndex(index + 1);
		bookView.showSheet(book.getSheet(index + 1));
		runSaveCallback(extras);
		firePropertyChange(book, "sheetListModified", null, null);
	}
}
