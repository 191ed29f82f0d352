package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** 
 * The action for deleting column of spreadsheet.
 */
public final class DeleteColumnAction extends EditAction {

	/**
	 * Constructs an action instance
	 */
	public DeleteColumnAction(TFActivity activity, int actionID) {
    	// The actionID argument is ignored; this action always uses the delete-column ID.
    	super(activity, R.id.calc_act_delete_column);
    }
    
    /** 
     * Deletes the entire columns of the current selection.
     */
    @Override
    protected final void doIt(ActionExtras extras) {
    	CalcSheet book = getEditorActivity().getBookView2().getSheetDoc();
        
        setTargetSheet(book);
        // Delete type 5 means entire columns, the same code DeleteCellsAction uses for its column
        // choice.
        setDeleteType((byte) 5);
        
        try {
			// A CircularRefException from the edit is swallowed silently, so the user gets no
			// feedback.
			applyEdit();
		} catch (CircularRefException e) {
		}
    }
    
    /**
     * Moves the active cell back by the columns deleted before it.
     * 
     * @param selection the selection being deleted
     */
	@Override
	protected final void adjustSelection(SheetSelection selection) {
		
		int currentCol = activeCell.x;
		int colDelta = 0;

        if (currentCol > 0) {
        	int i = 0;
            for (; i < selection.getRangeCount(); i++) {
            	CellRange cr = selection.getRange(i);
            	// Whole ranges left of the active column shift it by their full width. A range
            	// that contains it adds only the columns before it; for example, columns 1..6 with
            	// the active column 4 add 3.
            	if (cr.firstCol < currentCol) {
	            	if (cr.lastCol < currentCol) {
	            		colDelta += cr.getColCount();
	            	} else {
	            		colDelta += currentCol - cr.firstCol;
	            	}
            	}
            }
            if (colDelta > 0) {
            	currentCol -= colDelta;
            	// A result of 0 becomes 1; negative results pass through unchanged.
            	currentCol = currentCol == 0 ? 1 : currentCol;
            	activeCell.setCol(currentCol);
            	activeCell.setAnchorCol(currentCol);
            }
        }
	}
}
