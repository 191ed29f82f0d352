/*
 * Removes the hyperlinks in the current selection as one undoable edit. It collects the links from
 * each selected range and removes them from the sheet's hyperlink manager. Between beginEdit and
 * endEdit it records a selection edit, the removal edit and a format edit, so one undo restores
 * the links, their cell formats and the selection. Listeners are then told that the cell format
 * changed, and a message is shown.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.SheetSelection;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.HyperlinkManager;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.undo.HyperlinkAddRemoveEdit;
import com.tf.thinkdroid.calc.edit.undo.SelectionEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除链接Action
 */
public final class RemoveHyperlinkAction extends BaseEditorAction {
	
	public RemoveHyperlinkAction(TFActivity activity, int id) {
		super(activity, R.id.calc_act_remove_hyperlink);
	}
	
	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView bookView = activity.getEditorBookView();
		com.tf.cvcalc.doc.CVSheet sheet = bookView.getDocumentView().getCurrentSheet();
		SheetSelection selection = sheet.getSelection();
		HyperlinkManager hyperlinkManager = sheet.hyperlinks;
		
		// Make hyperlink list
		CellRange[] selectedRanges = selection.getRanges();
		ArrayList<Hyperlink> hyperlinkList = new ArrayList<Hyperlink>();
		// A range with no links is skipped; the links from all ranges go into one list.
		for (CellRange selectedRange : selectedRanges) {
			List links = hyperlinkManager.getHyperlinks(selectedRange);
			if (links.size() == 0) continue;
			for (Hyperlink link : (List<Hyperlink>) links) {
				hyperlinkList.add(link);
			}
		}

		// Remove the hyperlinks and make undo selection
		SheetSelection undoSelection = new SheetSelection();
		undoSelection.sheetIndex = selection.sheetIndex;
		for (Hyperlink link: hyperlinkList) {
			hyperlinkManager.remove(link);
			undoSelection.addRange(link.range);
		}

		bookView.beginEdit();
		// Make redo selection
		SheetSelection redoSelection = new SheetSelection();
		redoSelection.sheetIndex = selection.sheetIndex;
		redoSelection.setActiveCol(selection.getActiveCol());
		redoSelection.setActiveRow(selection.getActiveRow());
		for (CellRange range : selection.getRanges()) {
			redoSelection.addRange(range.copy());
		}

		// Toggle -> Remove Hyperlink
		HyperlinkAddRemoveEdit hlRemoveEdit = new HyperlinkAddRemoveEdit(sheet, hyperlinkList, false);
		SelectionEdit selectionEdit = new SelectionEdit(sheet, redoSelection);
		// Undo order follows this sequence: the selection edit is added before the removal body,
		// and a second selection edit follows the format change.
		bookView.addUndoableEdit(selectionEdit);  // attach selection
		bookView.addUndoableEdit(hlRemoveEdit);   // attach body

		GeneralCEdit formatEdit = new GeneralCEdit(activity, "HyperlinkFormat", sheet, undoSelection);
		bookView.addUndoableEdit(formatEdit);

		formatEdit.storeBefore();

		// clear
		formatEdit.storeBefore();

		// hyperlink format
		Hyperlink link = hyperlinkList.get(0);
		CellRange range = link.range;
		// The linked cells take the book's default format (the hyperlink look goes).
		sheet.setCellFormat(range, bookView.getBook().getFormat(0));

		// add CellFormat
		formatEdit.end();
		bookView.addUndoableEdit(new SelectionEdit(sheet, redoSelection));
		bookView.endEdit();
		
		firePropertyChange(sheet, "cellFormat", null, null);
		refreshEditor();
		
		activity.showMessage(activity.getString(R.string.write_hyperlink_delete_message), false);
	}

}
