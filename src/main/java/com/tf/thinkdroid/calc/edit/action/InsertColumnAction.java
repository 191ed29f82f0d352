/*
 * Inserts whole columns at the selection, as edit type 1, with the save callback run first. After
 * the insert it moves the frozen column boundary right by the number of inserted columns that
 * start left of it, and the left column moves with it. If no columns are frozen, nothing is moved.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Inserts whole columns at the selection. */
public final class InsertColumnAction extends InsertRangeAction {

    public InsertColumnAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_insert_column);
    }

    /** Columns inserted left of the frozen columns freeze with them. */
    @Override
    protected final void onAfterInsert(SheetSelection selection) {
        CVSheet doc = this.document;
        int frozen = doc.getFrozenCol();
        // ofs counts the inserted columns that fall inside the frozen area.
        int ofs = 0;
        for (int i = 0; i < selection.getRangeCount(); i++) {
            CellRange block = selection.getRange(i);
            // Only blocks starting left of the frozen boundary count. Example: 3 frozen columns (0
            // to 2) and a 2-column block starting at column 1 give ofs 2, so the freeze moves to
            // 5. A block starting at column 3 adds nothing.
            if (block.firstCol < frozen)
                ofs += block.getColCount();
        }
        // Both checks are needed: with no frozen columns there is nothing to move, and inserts to
        // the right of the freeze leave it unchanged.
        if (frozen > 0 && ofs > 0) {
            doc.setFreezeColumn(frozen + ofs);
            doc.setLeftColumn(frozen + ofs);
        }
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        runSaveCallback(getEditorActivity().getBookView2().getSheetDoc());
        // Edit type 1 is the whole-column insert in InsertRangeAction.
        setEditType((byte) 1);
        try {
            save();
        } catch (CircularRefException e) {
        }
    }
}
