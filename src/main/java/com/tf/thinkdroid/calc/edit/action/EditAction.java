/*
 * applyEdit records the active cell in a Cursor, lets the subclass move it in adjustSelection,
 * then calls save. The inherited insertRange does the deletion, and the override then selects the
 * cursor's cell. onAfterInsert lowers the frozen rows or columns by how many of them were deleted.
 * setDeleteType stores the type and also passes it to setEditType.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Deletes cells, rows or columns of the selection (delete types 4 rows, 5 columns, 6 cells
 * shifted up, 7 cells shifted left): the sheet moves the cells after them back, references to the
 * deleted cells become #REF!, and the active cell moves back by what was deleted before it
 * ({@link #adjustSelection}).
 */
public abstract class EditAction extends InsertRangeAction {

    /** The active cell: x its column, y its row, with the anchor of the selection. */
    public static final class Cursor {
        public int x;
        public int y;
        public int anchorRow;
        public int anchorCol;

        /**
         * The anchor starts at the active cell, so a fresh cursor describes a one-cell selection.
         */
        Cursor(int row, int col) {
            y = anchorRow = row;
            x = anchorCol = col;
        }

        public void setRow(int row) {
            y = row;
        }

        public void setCol(int col) {
            x = col;
        }

        public void setAnchorRow(int row) {
            anchorRow = row;
        }

        public void setAnchorCol(int col) {
            anchorCol = col;
        }
    }

    /**
     * One of 4 to 7 as listed in the class comment; onAfterInsert acts only on 4 and 5.
     */
    protected byte deleteType;
    /**
     * Null until applyEdit runs; insertRange reads it.
     */
    protected Cursor activeCell;

    public EditAction(TFActivity activity, int id) {
        super(activity, id);
    }

    protected final void setTargetSheet(CalcSheet sheet) {
        runSaveCallback(sheet);
    }

    protected final void setDeleteType(byte type) {
        deleteType = type;
        setEditType(type);
    }

    /** Works out where the active cell goes, then deletes in the background. */
    protected final void applyEdit() throws CircularRefException {
        SheetSelection selection = document.getSelection();
        activeCell = new Cursor(selection.getActiveRow(), selection.getActiveCol());
        adjustSelection(selection);
        save();
    }

    /** Moves activeCell back by the lines of the selection deleted before it. */
    protected abstract void adjustSelection(SheetSelection selection);

    @Override
    protected void insertRange(CellRange insRange) throws CircularRefException {
        super.insertRange(insRange);
        // After the shift, the selection collapses to the single cell at the adjusted cursor; the
        // anchor fields are not used here.
        document.getSelection().select(new CellRange(activeCell.y, activeCell.x));
    }

    /** Frozen rows or columns deleted unfreeze with them. */
    @Override
    protected void onAfterInsert(SheetSelection selection) {
        // Only whole-row and whole-column deletes change the freeze.
        if (deleteType != 4 && deleteType != 5)
            return;
        CVSheet doc = document;
        int frozen = deleteType == 4 ? doc.getFrozenRow() : doc.getFrozenCol();
        int gone = 0;
        for (int i = 0; i < selection.getRangeCount(); i++) {
            CellRange r = selection.getRange(i);
            int first = deleteType == 4 ? r.firstRow : r.firstCol, last = deleteType == 4 ? r.lastRow : r.lastCol;
            // Counts the deleted lines above the freeze line: frozen 5 with rows 3 to 8 deleted
            // gives min(8, 4) - 3 + 1 = 2, so 3 rows stay frozen.
            if (first < frozen)
                gone += Math.min(last, frozen - 1) - first + 1;
        }
        if (deleteType == 4)
            doc.setFreezeRow(frozen - gone);
        else
            doc.setFreezeColumn(frozen - gone);
    }
}
