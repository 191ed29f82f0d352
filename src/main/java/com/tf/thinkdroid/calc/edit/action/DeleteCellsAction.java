/*
 * Asks the user how to delete the selected cells, then runs the delete on the active sheet. doIt
 * shows a four-item list dialog with this object as its click listener. onClick maps the chosen
 * item to a delete type code, sets the target sheet and type, and calls applyEdit. adjustSelection
 * then moves the active cell up or left by the deleted rows or columns that lay before it, for the
 * whole-row and whole-column codes only.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** 
 * The action for deleting cells
 */
public final class DeleteCellsAction extends EditAction implements
        DialogInterface.OnClickListener {

	/**
	 * Constructs an action instance
	 */
	public DeleteCellsAction(TFActivity activity, int actionID) {
    	// The passed actionID is ignored, and the action always registers under the delete-cells
    	// ID.
    	super(activity, R.id.calc_act_delete_cells);
    }
    
    /** 
     * Shows the dialog for choosing how the cells are deleted.
     */
    @Override
    protected final void doIt(ActionExtras extras) {
    	Activity activity = getEditorActivity();
    	Resources res = activity.getResources();
        final CharSequence[] items = {
        	 res.getString(R.string.calc_shift_cells_left),
        	 res.getString(R.string.calc_shift_cells_up),
        	 res.getString(R.string.calc_entire_row),
        	 res.getString (R.string.calc_entire_column)
        	};
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.calc_delete);
        builder.setItems(items, this);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        byte deleteTypeCode;
    	
    	// Items follow the dialog order: shift left gives 7, shift up gives 6, entire row gives 4,
    	// and entire column or any other index gives 5.
    	switch (which) {
		case 0:
			deleteTypeCode = 7;
			break;
		case 1:
			deleteTypeCode = 6;
			break;
		case 2:
			deleteTypeCode = 4;
			break;
		default:
			deleteTypeCode = 5;
			break;
		}
    	
    	CalcSheet book = getEditorActivity().getBookView2().getSheetDoc();
        
        // Both setters run before applyEdit, so the edit uses this sheet and code.
        setTargetSheet(book);
        setDeleteType(deleteTypeCode);
        
        // Runtime and circular-reference failures are only logged, and the finally block dismisses
        // the dialog whether or not the edit succeeded.
        try {
        	applyEdit();
		} catch (RuntimeException e) {
			ErrorLog.logError("unexpected exception", e);
		} catch (CircularRefException e) {
			ErrorLog.logError("circular exception", e);
		} finally {
			dialog.dismiss();
		}
    }

    /**
     * Moves the active cell back by the rows or columns deleted before it.
     * 
     * @param selection the selection being deleted
     */
	@Override
	protected final void adjustSelection(SheetSelection selection) {
		
		int currentRow = 0;
		int currentCol = 0;
		int rowDelta = 0;
		int colDelta = 0;
		CellRange cr = null;
		
		// Codes 6 and 7 (shift up and shift left) match no case, so they leave the active cell
		// where it is.
		switch (deleteType) {
			case 4:
				currentRow = activeCell.y;

	            if (currentRow > 0) {
	            	int i = 0;
	                // Only ranges that start above the active row count. A range that ends above
	                // it adds all its rows, and a range that covers it adds just the rows before
	                // it. For example, active row 10 with ranges 2–4 and 8–12 gives 3 + 2 = 5,
	                // which moves the active row and its anchor to 5.
	                for (; i < selection.getRangeCount(); i++) {
	                	cr = selection.getRange(i);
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
	                	// A result of 0 is raised to 1, so the active row never lands on 0 after
	                	// the shift.
	                	currentRow = currentRow == 0 ? 1 : currentRow;
	                	activeCell.setRow(currentRow);
	                	activeCell.setAnchorRow(currentRow);
	                }
	            }
	            break;
			case 5:
				currentCol = activeCell.x;

	            // Columns are counted the same way. For example, active column 6 with range 1–3
	            // gives a delta of 3, which moves the active column and its anchor to 3.
	            if (currentCol > 0) {
	            	int i = 0;
	                for (; i < selection.getRangeCount(); i++) {
	                	cr = selection.getRange(i);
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
	                	currentCol = currentCol == 0 ? 1 : currentCol;
	                	activeCell.setCol(currentCol);
	                	activeCell.setAnchorCol(currentCol);
	                }
	            }
	            break;
		}
	}
}
