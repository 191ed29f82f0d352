package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.action.GoToCellAction;
import com.tf.thinkdroid.calc.edit.util.SelectionUtils;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.TFActivity;

/** 
 * The action for goto function
 */
public final class GotoAction extends GoToCellAction {

	public GotoAction(TFActivity activity, int actionID) {
		// The actionID argument is ignored; this action always uses the goto menu ID.
		super(activity, R.id.calc_menu_goto);
	}

	/**
	 * Selects the given range and scrolls it into view.
	 * @param range the range of the cells to select
	 */
	@Override
	public final void selectCell(CellRange range) {
		
    	BookView bookView = getCalcActivity().getBookView();
		
		// In edit mode the base class handles selection. Outside edit mode the range is only
		// selected and scrolled to its top-left cell.
		if(bookView.isInEditMode()) {
			
			super.selectCell(range);
			
		} else {
			
			CVSheet sheetDoc = bookView.getActiveSheet();
			
			// scroll and select only
			SelectionUtils.selectRange(sheetDoc, sheetDoc.getSelection(), range);
			bookView.scrollIntoView(range.firstRow, range.firstCol, true);   
		}	
	}
}
