/*
 * Makes the selected rows visible again as one undoable edit. Row heights are saved in a snapshot,
 * setRowsHidden clears the hidden state for the selection, shapes in each range are unhidden, and
 * the edit is registered with the book view. It always returns true, and unlike column unhiding it
 * does not refresh the editor itself.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.undo.RowHeightResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * hidden row 해제 action
 * @see HiddenAttributeAction
 */
public final class UnhideRowAction extends HiddenAttributeAction {
    
    public UnhideRowAction(TFActivity context, int actionId) {
        super(context, R.id.calc_act_unhide_row);
    }
    
    @Override
    protected final boolean applyHiddenAttribute(CVSheet sheet, SheetSelection selection) {
        boolean applied = false;
        boolean forced = selection != null;
        
        final EditorBookView view = getEditorActivity().getEditorBookView();
        com.tf.calc.doc.CalcSheet sheetDoc = view.getSheetDoc();
        view.beginEdit();
        RowHeightResizeEdit heightInfo = new RowHeightResizeEdit(getEditorActivity(), sheetDoc, selection);
        // The snapshot is taken before the rows change, so undo restores the previous heights.
        heightInfo.storeBefore();
        sheet.setRowsHidden(selection, false, false);
        for (int i = 0; i < selection.getRangeCount(); i++) {
            applyHiddenToShapes(sheet, selection.getRange(i), false);
        }
        heightInfo.end();
        view.addUndoableEdit(heightInfo);
        view.endEdit();
        applied = true;
        return applied;
    }
}
