/*
 * doIt reads the active cell's wrap flag once, then passes a lambda to changeSelectionFormat that
 * sets one field of each selected cell's format according to alignment.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Aligns the selected cells: left 0, middle 1, right 2 across; top 3, center 4, bottom 5 up and
 * down; 7 turns wrapping on or off (as the active cell has it).
 */
public final class CellAlignmentAction extends BaseEditorAction {

	/**
	 * Fixed at construction; a code outside the listed cases leaves every format unchanged, though
	 * changeSelectionFormat still runs.
	 */
	private final int alignment;

	public CellAlignmentAction(TFActivity activity, int actionId, int alignment, ControlFactory controlFactory) {
		super(activity, actionId);
		this.alignment = alignment;
	}

	@Override
	protected void doIt(ActionExtras extras) {
		CalcSheet sheet = getEditorActivity().getBookView2().getSheetDoc();
		SheetSelection selection = sheet.getSelection();
		// Computed from the active cell before any format changes, so all selected cells get one
		// value: if the active cell wraps, every selected cell stops wrapping, including cells
		// that did not wrap.
		final boolean wrap = !sheet.getCellFormat(selection.getActiveRow(), selection.getActiveCol()).wrapText;
		changeSelectionFormat("Alignment", format -> {
			switch (alignment) {
			case 0:
				// Horizontal cases touch only horizontalAlignment and vertical cases only
				// verticalAlignment, so the other axis and the wrap flag keep their values.
				format.horizontalAlignment = CellFormat.ALIGN_LEFT;
				break;
			case 1:
				format.horizontalAlignment = CellFormat.ALIGN_CENTER;
				break;
			case 2:
				format.horizontalAlignment = CellFormat.ALIGN_RIGHT;
				break;
			case 3:
				format.verticalAlignment = CellFormat.VALIGN_TOP;
				break;
			case 4:
				format.verticalAlignment = CellFormat.VALIGN_CENTER;
				break;
			case 5:
				format.verticalAlignment = CellFormat.VALIGN_BOTTOM;
				break;
			case 7:
				format.wrapText = wrap;
				break;
			}
		});
	}
}
