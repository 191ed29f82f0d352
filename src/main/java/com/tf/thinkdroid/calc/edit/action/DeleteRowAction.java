package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** 
 * The action for deleting row of spreadsheet.
 */
public final class DeleteRowAction extends EditAction {

	/**
	 * Constructs an action instance
	 */
	public DeleteRowAction(TFActivity activity, int actionID) {
    	// The actionID argument is ignored; this action always uses the delete-row ID.
    	super(activity, R.id.calc_act_delete_row);
    }
    
    /** 
     * Deletes the entire rows of the current selection.
     */
    @Override
    protected final void doIt(ActionExtras extras) {
    	CalcSheet book = getEditorActivity().getBookView2().getSheetDoc();
        
        setTargetSheet(book);
        // Delete type 4 means entire rows.
        setDeleteType((byte) 4);
        
        try {
			// A CircularRefException from the edit is swallowed silently.
			applyEdit();
		} catch (CircularRefException e) {
		}
    }

    /**
     * Moves the active cell back by the rows deleted before it.
     * 
     * @param selection the selection being deleted
     */
	@Override
	protected final void adjustSelection(SheetSelection selection) {
		
		int currentRow = activeCell.y;
		int rowDelta = 0;

        if (currentRow > 0) {
        	int i = 0;
            for (; i < selection.getRangeCount(); i++) {
            	CellRange cr = selection.getRange(i);
            	// Whole ranges above the active row shift it by their full height. A range that
            	// contains it adds only the rows before it; for example, rows 3..8 with the active
            	// row 5 add 2.
            	if (cr.firstRow < currentRow) {
                	if (cr.lastRow < currentRow) {
                		rowDelta += cr.getRowCount();
                	} else {
                		rowDelta +=  currentRow - cr.firstRow;
                	}
            	}
            }
            if (rowDelta > 0) {
            	currentRow -= rowDelta;
            	// A result of 0 becomes 1; negative results are not clamped.
            	currentRow = currentRow == 0 ? 1 : currentRow;
            	activeCell.setRow(currentRow);
            	activeCell.setAnchorRow(currentRow);
            }
        }
	}
}
