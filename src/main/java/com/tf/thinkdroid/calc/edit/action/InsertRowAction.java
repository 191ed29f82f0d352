/*
 * Inserts rows at the selected ranges. doIt binds the current sheet, sets edit type 0, which
 * adjustRange widens to full-width rows, and starts the shared insert/delete flow through save.
 * When the sheet has freeze panes, onAfterInsert moves the frozen row and top row down by the rows
 * inserted above them.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A ROW insert action
 */
public final class InsertRowAction extends InsertRangeAction {
    
    /**
     * Constructs <code>InsertRowAction</code>.
     * @param activity the context
     * @param actionId an action-id
     */
    public InsertRowAction(TFActivity activity, int actionId) {
        // The passed actionId is not used; the id is fixed to the insert-row action.
        super(activity, R.id.calc_act_insert_row);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onAfterInsert(SheetSelection selection) {
        CVSheet doc = this.document;
        int frowOn = doc.getFrozenRow();
        int ofs = 0;
        if (frowOn > 0) {
            for (int i = 0; i < selection.getRangeCount(); i++) {
                CellRange block = selection.getRange(i);
                // Only ranges starting above the frozen row push it down. For example, with the
                // frozen row at 3 and ranges at rows 1–2 and row 10, ofs is 2, so the frozen row
                // and top row become 5.
                if (block.firstRow < frowOn) { 
                    ofs += block.getRowCount();
                }
            }
            if (ofs>0) {
                doc.setFreezeRow(frowOn + ofs);
                doc.setTopRow(frowOn + ofs);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(ActionExtras extras) {
        runSaveCallback(getEditorActivity().getBookView2().getSheetDoc());
        setEditType((byte) 0);
        try {
            save();
        } catch (CircularRefException e) {
        }
    }
}
