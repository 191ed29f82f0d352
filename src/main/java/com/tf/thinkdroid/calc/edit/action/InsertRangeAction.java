/*
 * The insert and delete shifts of rows, columns and cells, built on InsDelAction. The edit type
 * chosen by a subclass decides the cells an edit moves (mapRange), the axis used to test an
 * autofilter (canShift), and the sheet call that does the work (shift). The static helpers take
 * the type as a parameter, so delete types 4 to 7 go through the same code with a negative sign.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.AutoFilter;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Inserts cells, rows or columns at the selection (edit types 0 rows, 1 columns, 2 cells shifted
 * down, 3 cells shifted right); the sheet moves the cells after them and the references to them.
 * The delete types (4 to 7) are the same shifts backwards, which EditAction runs through
 * {@link #shift}.
 */
public abstract class InsertRangeAction extends InsDelAction {

    public InsertRangeAction(TFActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean canShift(AutoFilter filter, CellRange filterRange, CellRange cellRange) {
        // Even types (rows, cells shifted down) compare rows, and odd types (columns, cells
        // shifted right) compare columns. The result is true when the edited range starts at or
        // before the filter's last row or column.
        return editType % 2 == 0 ? cellRange.firstRow <= filterRange.lastRow : cellRange.firstCol <= filterRange.lastCol;
    }

    /** Every selection can be edited. */
    @Override
    protected boolean isValidSelection(SheetSelection selection) {
        return true;
    }

    /** Nothing stops the edit: cells pushed past the sheet's last row or column are kept there. */
    @Override
    protected boolean canProceed() {
        return false;
    }

    @Override
    protected CellRange mapRange(CellRange selection) {
        // Uses the edit type that was set with setEditType.
        return mapRange(editType, selection);
    }

    /** The cells that an edit of the type at the range moves: from it to the sheet's end, in its band. */
    static CellRange mapRange(byte type, CellRange r) {
        // type % 4 makes each delete type map just like its insert type. For example, 6 maps like
        // 2.
        switch (type % 4) {
        case 0:
            // Whole rows: from the range's first row through the last row of the sheet, across
            // every column.
            return new CellRange(r.firstRow, 0, CalcSheet.MAX_ROW, CalcSheet.MAX_COL);
        case 1:
            return new CellRange(0, r.firstCol, CalcSheet.MAX_ROW, CalcSheet.MAX_COL);
        case 2:
            // Cells shifted down: from the range's first row to the bottom of the sheet, but only
            // within the range's columns. Example: B3:C4 maps to rows 2..MAX_ROW, columns 1..2.
            return new CellRange(r.firstRow, r.firstCol, CalcSheet.MAX_ROW, r.lastCol);
        default:
            return new CellRange(r.firstRow, r.firstCol, r.lastRow, CalcSheet.MAX_COL);
        }
    }

    /** Merged cells move whole with whole rows or columns; shifted cells would unmerge them, which is asked first. */
    @Override
    protected boolean hasMergedCells() {
        // Types 0 and 1, and 4 and 5 (whole rows or columns), give true.
        return editType % 4 < 2;
    }

    @Override
    protected boolean checkArrayFormulas() {
        return true;
    }

    @Override
    protected void insertRange(CellRange insRange) throws CircularRefException {
        // Runs through the static helper with this action's sheet document and edit type.
        shift(document, editType, insRange);
    }

    /**
     * Inserts (types 0 to 3) or deletes (4 to 7) the range's rows, columns or cells; merged cells
     * that shifted cells cut are unmerged first.
     */
    static void shift(CVSheet sheet, byte type, CellRange r) throws CircularRefException {
        // Insert types move cells forward and delete types move them back by the same count.
        int sign = type < 4 ? 1 : -1;
        switch (type % 4) {
        case 0:
            // Example: type 4 on rows 5 to 7 calls shift(true, 5, -3), which deletes three rows
            // starting at row 5.
            sheet.shift(true, r.firstRow, sign * r.getRowCount());
            break;
        case 1:
            sheet.shift(false, r.firstCol, sign * r.getColCount());
            break;
        default:
            // For cell shifts, every merge that touches the moving area is unmerged before
            // anything moves.
            CellRange moved = mapRange(type, r);
            // Collects the merges that intersect the moving area; each one is unmerged in turn.
            for (CellRange m : sheet.mergeTable.findIntersecting(new SheetSelection(sheet.getSheetIndex(), moved)))
                sheet.mergeTable.unmerge(m);
            // The second argument is true for the downward shift (type % 4 == 2), and the third is
            // true for insert types.
            sheet.shiftCells(r, type % 4 == 2, type < 4);
        }
    }
}
