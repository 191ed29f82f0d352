/*
 * Clears the contents of the selected cells as one undoable change, recording no format edit. doIt
 * stops with a toast when the protection view is locked and the selection is locked, and with a
 * message when the selection holds an array formula. Otherwise it builds a cell-input edit over
 * the active sheet's selection and clears the sheet's contents. It then reapplies the selection
 * and adds the edit to the book view's undo history. A cellContent event and a refresh follow.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.BorderSettings;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.CellInputChangeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ClearContentAction extends BaseEditorAction {

    public ClearContentAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_clear_content, new CalcControl[0]);

    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        
        SheetSelection sel = getEditorActivity().getBookView2().getSheetDoc().getSelection();
        SheetProtectionView protectionView = activity.getEditPopupView();
        // The lock test applies only while a protection view exists and reports locked; without
        // one, only the array-formula check can stop the clear.
        if(protectionView !=null && protectionView.isLocked()) {
            SheetProtection protection = getEditorActivity().getBookView2().getSheetDoc().sheetProtection;
            if(getEditorActivity().getBookView2().getSheetDoc().isLocked(sel)) {
                activity.showMessage(activity.getString(R.string.calc_msg_protected_alert_toast_message), false);
                return;
            }
        }
        
        CVSheet s = activity.getBook().getActiveSheet();
        EditorBookView bv = activity.getEditorBookView();
        SheetSelection sel2 = s.getSelection();
        
        if (BorderSettings.checkArrayFormula (activity, s, sel2)) {
        	activity.showMessage(activity.getString(R.string.calc_msg_formula_array_modification), false);
        } else {
            // Unlike the clear-all action, the whole SheetSelection is passed here rather than its
            // range; the multi-cell flag is true for any selection larger than one cell.
            CellInputChangeEdit cf = new CellInputChangeEdit(activity, s, sel2.getStartRow(), sel2.getStartCol(), sel2, !sel2.isSingleCell(), false);
            
            cf.end();
            
    		bv.beginEdit();
    		
    		// pt2. deletes
    		s.clearContents();
    		
    		// pt3. restores
    		bv.applySelection(sel2);
    		
    		// pt4. finalizes
    		cf.end();
    		
    		bv.addUndoableEdit(cf);
    		bv.endEdit();

    		// Only a cellContent event is fired; no size or format event follows this clear.
    		BorderSettings.firePropertyChange(activity, s, "cellContent", null, s.getSelection().getRange());
        }

        refreshEditor();
    }

}
