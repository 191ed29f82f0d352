/*
 * Adds a sheet to the open book and tells the rest of the editor about it. An Integer extra
 * inserts at that index; any other extra, null included, appends through addSheet and shows the
 * new active sheet. Both paths then run the save callback, fire "sheetListModified" on the book
 * and show a message naming the new sheet.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.TitledEditorAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class InsertSheetAction extends TitledEditorAction {

	public InsertSheetAction(TFActivity activity, int titleResId, int order) {
		super(activity, R.id.calc_act_insert_sheet, R.string.calc_insert);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity editor = getEditorActivity();
		EditorBookView bookView = editor.getBookView2();
		CVBook calcDoc = bookView.getDocument();

		Object extraSelected = getExtraSelected(extras);

		String sheetName;
		if (extraSelected instanceof Integer) {
			int idx = (Integer) extraSelected;

			// Create a new sheet
			calcDoc.insertSheet(idx);
			CVSheet addedSheet = calcDoc.getSheet(idx);
			sheetName = addedSheet.getName();

			// Switch the view to the active sheet again. (Inserted sheets
			// will be active sheets after this operation.)
			int active = bookView.getSheetDoc().getSheetIndex();
			// The view keeps showing its current sheet; only the book's active index is set back
			// to match that sheet, so the view and the book agree.
			if (active != calcDoc.getActiveSheetIndex()) {
				calcDoc.setActiveSheetIndex(active);
			}
		} else {
			// Create a new sheet
			calcDoc.addSheet();
			// In this path the view moves to whichever sheet the book reports as active after
			// addSheet, and the message uses that sheet's name.
			bookView.showSheet(calcDoc.getActiveSheet());
			sheetName = calcDoc.getActiveSheet().getName();
		}

		// Runs for both paths, before listeners hear of the changed sheet list.
		runSaveCallback(extras);
		firePropertyChange(calcDoc, "sheetListModified", null, null);
		editor.showMessage(editor.getString(R.string.calc_msg_sheet_inserted, sheetName), false);
	}
}
