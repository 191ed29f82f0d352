/*
 * Sets a cell protection flag on every range of the current sheet selection as one undoable edit.
 * The constructor stores a protection mode. doIt reads the checked state of this action's menu
 * item as the flag's value. It wraps the CellFormatter call between a GeneralCEdit snapshot and
 * the book view's beginEdit/endEdit pair. Afterwards it announces changed cell data and refreshes
 * the editor.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.util.CellFormatter;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class CellProtectionAction extends BaseEditorAction {
    /**
     * Protection mode from the constructor; only 16384 and 32768 select a setProtection call in
     * doIt.
     */
    private int mode;

    @Override
    protected final void doIt(ActionExtras extras) {
        EditorBookView eBook = getEditorActivity().getBookView2();
        CalcSheet sheet = eBook.getSheetDoc();
        
        eBook.beginEdit();
        SheetSelection selection = sheet.getSelection();
        GeneralCEdit edit = new GeneralCEdit(getEditorActivity(), "CellProtection", sheet, selection.getRanges());
        // The before-snapshot is taken ahead of apply, so undo can restore the ranges' earlier
        // protection.
        edit.storeBefore();
        
        CellFormatter formater = new CellFormatter(sheet);
        int actionID = this.mode;
        boolean value = getEditorActivity().getEditorState().isChecked(getActionID());
        
        // Mode 16384 passes the checked value as the fourth argument with the third true. Mode
        // 32768 passes it as the second argument with the first true. Any other mode skips both
        // cases, but apply, end and the undo registration still run.
        switch (actionID) {
        case 16384:
            formater.setProtection(false, false, true, value);
            break;
                
        case 32768:
            formater.setProtection(true, value, false, false);
            break;
        }
        
        formater.apply();
        // The edit is closed after apply so it spans the formatter's changes. It is then
        // registered inside the same begin/end pair.
        edit.end();
        eBook.addUndoableEdit(edit);
        eBook.endEdit();
        
        firePropertyChange(sheet, "cellData", null, null);
        refreshEditor();
    }

    public CellProtectionAction(TFActivity app, int id, int protMode, ControlFactory ctlFactory) {
        super(app, id, new CalcControl[] { ctlFactory.getControl(28) });
        this.mode = protMode;
    }

}
