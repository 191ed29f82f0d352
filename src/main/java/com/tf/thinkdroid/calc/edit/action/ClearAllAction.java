/*
 * Clears both the content and the formatting of the current selection as one undoable change. doIt
 * first stops with a toast when the protection view is locked and the selection is locked. It also
 * stops with a message when the selection touches an array formula. Otherwise a format edit and a
 * cell-input edit record the selection, clearCells empties it, and both edits go onto the book
 * view's undo history inside one beginEdit/endEdit pair. Size and cell-data events then fire
 * before the editor refreshes.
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
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ClearAllAction extends BaseEditorAction {

    public ClearAllAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_clear_all, new CalcControl[0]);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        
        CVSheet sheetDoc = activity.getBookView2().getSheetDoc();
        SheetSelection activeSel = sheetDoc.getSelection();
        SheetProtection protection = sheetDoc.sheetProtection;
        SheetProtectionView protectionView = activity.getEditPopupView();
        // The lock test runs only when a protection view exists and reports itself locked; with no
        // view the clear goes straight on to the array-formula check.
        if(protectionView != null && protectionView.isLocked()) {
            if(sheetDoc.isLocked(activeSel)) {
                activity.showMessage(activity.getString(R.string.calc_msg_protected_alert_toast_message), false);
                return;
            }
        }
        
        // The lock check reads the book view's sheet, while the edit below works on the book's
        // active sheet and that sheet's own selection.
        CVSheet s = activity.getBook().getActiveSheet();
        EditorBookView bv = activity.getEditorBookView();
        SheetSelection sel = s.getSelection();
        
        // When checkArrayFormula reports an array formula in the selection, only the message is
        // shown and the sheet is left unchanged; refreshEditor still runs afterwards.
        if (BorderSettings.checkArrayFormula (activity, s, sel)) {
        	activity.showMessage(activity.getString(R.string.calc_msg_formula_array_modification), false);
        } else {
        	GeneralCEdit cf = new GeneralCEdit(activity, "Clear Format", s, sel.getRange());
        	// The content edit gets the selection's top-left cell and its range; the multi-cell
        	// flag is the negation of isSingleCell, so a 3x2 selection passes true and a single
        	// cell passes false.
        	CellInputChangeEdit cicEdit = new CellInputChangeEdit (activity, s, sel.getStartRow(), sel.getStartCol(), sel.getRange(), !sel.isSingleCell(), false);
        	
        	bv.beginEdit();
        	
        	// The format state is stored before clearCells runs, so the recorded state is the one
        	// from before the clear.
        	cf.storeBefore();
        	cicEdit.end ();
        	
        	// pt2. deletes
        	s.clearCells(sel);
        	
        	// pt3. restores
        	bv.applySelection(sel);
    		
    		// pt4. finalizes
    		cicEdit.end();
    		
    		cf.end();
    		// always prepare undo.
    		cf.storeBefore();

    		// Both edits are registered between beginEdit and endEdit, with the content edit added
    		// before the format edit.
    		bv.addUndoableEdit (cicEdit);
    		bv.addUndoableEdit(cf);
    		
    		bv.endEdit();
    		
    		// Both events carry the selection range as read after the clear, so listeners learn
    		// about sizes and cell data for the cleared area.
    		BorderSettings.firePropertyChange(activity, s, "sizeChanged", null, s.getSelection().getRange());
    		BorderSettings.firePropertyChange(activity, s, "cellData", null, s.getSelection().getRange());
        }

        refreshEditor();
    }
    
}
