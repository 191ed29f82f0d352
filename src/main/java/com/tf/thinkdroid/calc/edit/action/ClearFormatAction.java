/*
 * Removes formatting from the active sheet's selection as one undoable change. It runs the same
 * protection check as the other clear actions. A GeneralCEdit labelled Clear Format then stores
 * the state, clearFormat runs, and the selection is reapplied. The edit is ended and added to the
 * book view's undo history, then sizeChanged and cellFormat events fire with the current selection
 * range before the editor refreshes.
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
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.SheetProtectionView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ClearFormatAction extends BaseEditorAction {

    public ClearFormatAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_clear_format, new CalcControl[0]);

    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        
        CVSheet sheetDoc = getEditorActivity().getBookView2().getSheetDoc();
        SheetSelection sel = sheetDoc.getSelection();
        SheetProtection protection = sheetDoc.sheetProtection;
        SheetProtectionView protectionView = activity.getEditPopupView();
        // With a locked protection view and a locked selection the action returns after the toast,
        // skipping the refresh.
        if(protectionView != null && protectionView.isLocked()) {
            if(getEditorActivity().getBookView2().getSheetDoc().isLocked(sel)) {
                activity.showMessage(activity.getString(R.string.calc_msg_protected_alert_toast_message), false);
                return;
            }
        }
        
        CVSheet tmpSheet = activity.getBook().getActiveSheet();
        EditorBookView bv = activity.getEditorBookView();
        SheetSelection sel2 = tmpSheet.getSelection();
        
        // No array-formula check runs here, unlike the clear-all and clear-content actions, so
        // formats are cleared whatever the selection holds.
        GeneralCEdit cf = new GeneralCEdit(activity, "Clear Format", tmpSheet, sel2.getRange());
        
		bv.beginEdit();

		// pt2. updates
		cf.storeBefore();
		// storeBefore has already run at this point, so the edit holds the formats as they were
		// before clearFormat.
		tmpSheet.clearFormat();
		
		// pt3. restores
		bv.applySelection(sel2);
		
		cf.end();
		cf.storeBefore();
		
		// The edit is added after it is ended, inside the beginEdit/endEdit pair that wraps the
		// whole change.
		bv.addUndoableEdit(cf);
		bv.endEdit();
		
		// sizeChanged is fired before cellFormat, both with the selection range read after the
		// clear.
		BorderSettings.firePropertyChange(activity, tmpSheet, "sizeChanged", null, tmpSheet.getSelection().getRange());
		BorderSettings.firePropertyChange(activity, tmpSheet, "cellFormat", null, tmpSheet.getSelection().getRange());
        
        // does refreshEditor()
        refreshEditor();

    }

}
