/*
 * Deletes a sheet from the book: the sheet index passed as the selected extra, or the active sheet
 * when no Integer is given. It first counts visible sheets and shows a message instead of deleting
 * when one or fewer remain. Deleting the active sheet also records undo data, stops cell editing,
 * and shows the sheet that becomes active; deleting any other sheet just removes it. In both cases
 * it then runs the save callback, fires sheetListModified, and shows a message naming the deleted
 * sheet.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.TitledEditorAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** 
 * The action for deleting current(active) sheet.
 */
public final class DeleteSheetAction extends TitledEditorAction {

    public DeleteSheetAction(TFActivity activity, int actionID, int titleID) {
    	super (activity, R.id.calc_act_delete_sheet, R.string.calc_delete);
    }

    /**
     * This method is for deleting sheet, actually
     */
	@Override
	protected final void doIt(ActionExtras extras) {
		
        CalcEditorActivity activity = getEditorActivity();
    	EditorBookView bookView = activity.getBookView2();
        CVBook book = bookView.getDocument();
    	
        int size=book.getSheetCount();
        // The count starts at the sheet total and drops by one per hidden sheet. For example, 3
        // sheets with 1 hidden leaves 2, so deletion goes ahead.
        int cntNotHiddenSheet = size;
        
        for(int i=0;i<size;i++) {
        	if(book.getSheet(i).isHidden())
        		cntNotHiddenSheet--;
        }
        if(cntNotHiddenSheet<=1){ // check have visible sheets within 1
        	activity.showMessage(activity.getString(R.string.calc_msg_need_visible_sheet), false);
        } else {
            Object selected = this.getExtraSelected(extras);
            int targetIdx = book.getActiveSheetIndex();
            
            if(selected instanceof Integer){
            	targetIdx = (Integer)selected;
            }
            
            // The name is read before deleteSheet, while the sheet is still in the book.
            String deletedSheetName;

            if (targetIdx==book.getActiveSheetIndex()){ 
            	deletedSheetName = book.getActiveSheet().getName();
                // Undo data is captured before cell editing stops and before the sheet is removed.
                activity.undoListener.beforeSheetDelete(book.getActiveSheet());
                
                activity.getEditController().cellEditor.stopEditing();
                
                book.deleteSheet(book.getActiveSheetIndex());
    			// After deletion, getActiveSheet returns whichever sheet the book made active, and
    			// that sheet is selected and shown.
    			book.getActiveSheet().setSelected(true);
    			
    			bookView.showSheet(book.getActiveSheet());
            }else {
            	deletedSheetName = book.getSheet(targetIdx).getName();
            	book.deleteSheet(targetIdx);
            }
            runSaveCallback(extras);
            firePropertyChange(book, "sheetListModified", null, null);
                   
            activity.showMessage(activity.getString(R.string.calc_msg_sheet_deleted, deletedSheetName), false);        
        }
    }
}
