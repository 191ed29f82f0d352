/*
 * Asks the user how to insert cells. A list dialog offers four choices, and this action is its
 * click listener. The position picked is mapped to an edit type of the base class. The save
 * callback runs, and then the insert is done through save. Frozen panes are left as they are,
 * because onAfterInsert is empty.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Inserts cells at the selection, shifting the others right or down, or whole rows or columns, as chosen. */
public final class InsertCellsAction extends InsertRangeAction implements DialogInterface.OnClickListener {

    public InsertCellsAction(TFActivity activity, int actionId) {
        super(activity, R.id.calc_act_insert_cells);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        Resources res = getEditorActivity().getResources();
        // The order of the items must match the types array in onClick.
        CharSequence[] items = { res.getString(R.string.calc_shift_cells_right), res.getString(R.string.calc_shift_cells_down),
                res.getString(R.string.calc_entire_row), res.getString(R.string.calc_entire_column) };
        new AlertDialog.Builder(getEditorActivity()).setTitle(R.string.calc_insert).setItems(items, this).create().show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Maps each list position to the base class's edit type: shift right is 3, shift down is
        // 2, entire row is 0, entire column is 1.
        byte[] types = { 3, 2, 0, 1 };
        // The save callback gets the sheet before the edit type is set and the insert runs.
        runSaveCallback(getEditorActivity().getBookView2().getSheetDoc());
        setEditType(types[which]);
        try {
            save();
        } catch (CircularRefException e) {
            // A circular reference only gets logged. The dialog is closed in every case, even if
            // save throws.
            ErrorLog.logError("circular exception", e);
        } finally {
            dialog.dismiss();
        }
    }

    /** Frozen panes stay as they are when cells are inserted. */
    @Override
    protected final void onAfterInsert(SheetSelection selection) {
    }
}
