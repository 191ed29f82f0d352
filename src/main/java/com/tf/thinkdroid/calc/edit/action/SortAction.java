/*
 * Sorts the active selection of the current sheet by rows or by columns and records the sort as
 * one undoable edit. doIt rejects multiple selections. When a single row or column strip is
 * selected, doIt looks up the surrounding data region; if that region differs from the selection,
 * a dialog asks whether to expand, and the region waits in pendingSortRange until onClick.
 * applySort sorts either the given region or the active range, and aborts the edit if the sort
 * fails.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;

import com.tf.cvcalc.doc.CVBook;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class SortAction extends BaseEditorAction implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction. It picks the sort orientation, whether the active row or column is
     * the key, and which shape of selection triggers the region lookup.
     */
    private boolean sortByColumns;

    /**
     * The region found by doIt, held while the expand dialog is open. onClick uses it on Yes and
     * then clears it.
     */
    private CellRange pendingSortRange;

    /**
     * Passed unchanged to sheetDoc.sort.
     */
    private boolean expandSelection;

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        final CalcEditorActivity activity = getEditorActivity();
        final com.tf.cvcalc.doc.CVSheet sheetDoc = activity.getBookView2().getSheetDoc();
        final SheetSelection selection = sheetDoc.getSelection();

        CellRange sortRange = null;
        try {
            // More than one range cannot be sorted; the exception is caught below and the action
            // returns without a message.
            if (selection.getRangeCount() > 1) {
                throw new NonSortableException("MULTIPLE_SELECTION");
            }
            final CellRange range = selection.getActiveRange();
            // The region lookup runs only for a one-row selection when sorting by columns, or a
            // one-column selection when sorting by rows, and only if that row or column is not
            // entire. For example, sorting by rows with B2:B5 selected looks up the region around
            // B2.
            if ((sortByColumns && range.isEntireRow(sheetDoc) == false && range.getRowCount() == 1)
                    || (sortByColumns == false && range.isEntireColumn(sheetDoc) == false && range.getColumnCount() == 1)) {
                final com.tf.cvcalc.doc.RegionFinder sorter = new com.tf.cvcalc.doc.RegionFinder();
                sorter.setSheet(sheetDoc);
                sortRange = sorter.findRegion(range.firstRow, range.firstCol);
                // A region equal to the selection adds nothing, so it is dropped and no question
                // is asked.
                if (sortRange != null && range.equals(sortRange)) {
                    sortRange = null;
                }
            }
        } catch (NonSortableException e) {
            if (DebugFlags.isDebugMode()) {
                ErrorLog.log("error on sort", e);
            }
            return;
        }
        // When the whole sheet is selected, the found region is sorted right away without asking.
        if (sortRange != null && !selection.isWholeSheet(activity.getBookView2().getSheetDoc())) {
            pendingSortRange = sortRange;
            final CalcEditorActivity context = getEditorActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.calc_sort);
            builder.setMessage(R.string.calc_msg_confirm_expand_selection);
            // Yes sorts the expanded region and No sorts only the selection. Cancel has no
            // listener, so onClick is not called and pendingSortRange stays set until a later
            // click.
            builder.setPositiveButton(R.string.yes, this);
            builder.setNeutralButton(R.string.no, this);
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        } else {
            applySort(sortRange);
        }
        // The popup is hidden at once, even while the dialog is still open.
        activity.getEditorState().popup.hide();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            // 현재 sheet 선택 정보 보존
            final com.tf.calc.doc.CalcSheet sheetDoc = getEditorActivity().getBookView2().getSheetDoc();
            // The user's selection is copied before the sort. It is restored afterwards from its
            // first range only.
            SheetSelection selection = sheetDoc.getSelection().copy();

            applySort(pendingSortRange);

            // 보존한 선택 영역을 다시 반영
            final CellRange range = selection.getRange(0);
            selection = new SheetSelection(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
            sheetDoc.setSelection(selection);
        } else if (which == AlertDialog.BUTTON_NEUTRAL) {
            applySort(null);
        }
        pendingSortRange = null;
    }

    private void applySort(CellRange sortRange) {
        final EditorBookView view = getEditorActivity().getBookView2();
        final com.tf.cvcalc.doc.CVBook workbook = view.getDocument();
        final com.tf.calc.doc.CalcSheet sheetDoc = view.getSheetDoc();
        final SheetSelection selection = sheetDoc.getSelection().copy();

        // The sort key is the active cell's row when sorting by columns, or its column when
        // sorting by rows. For example, active cell C4 sorting by rows uses C's column index.
        final int direction = sortByColumns ? selection.getActiveRow() : selection.getActiveColumn();
        final CellRange range;

        // Without a region the active range is sorted. With a region, a working copy of the
        // selection is replaced by it, so the undo edit and the change event describe the sorted
        // area.
        if (sortRange == null) {
            range = selection.getActiveRange().copy();
        } else {
            // change selection to match arranged range
            selection.clear();
            selection.addRange(sortRange);
            range = sortRange;
        }

        // The before snapshot is taken ahead of beginEdit and the sort, so undo can restore the
        // original cells.
        GeneralCEdit actionEdit = new GeneralCEdit(getEditorActivity(), "Sort", sheetDoc, selection);
        actionEdit.storeBefore();
        view.beginEdit();
        try {
            final com.tf.calc.doc.SortInfo info = workbook.sortInfo;

            info.byColumns = sortByColumns;

            // The second and third keys are passed as -1, while their order flags come from the
            // workbook's shared sortInfo, whose byColumns is overwritten just above.
            sheetDoc.sort(direction, expandSelection, -1, info.order2, -1, info.order3, info.byColumns, info.caseSensitive, null, range);

            actionEdit.end();
            view.addUndoableEdit(actionEdit);
            view.endEdit();
            firePropertyChange(sheetDoc, "cellContent", null, selection);
        } catch (NonSortableException e) {
            // Only INVALID_MERGED_CELL is reported to the user; other sort refusals just abort the
            // edit.
            if (e.getMessage().equals("INVALID_MERGED_CELL")) {
                getEditorActivity().showMessage(getEditorActivity().getString(R.string.calc_msg_requires_identical_sized_cells), false);
            }
            view.abortEdit();
        } catch (Exception e) {
            if (DebugFlags.isDebugMode()) {
                ErrorLog.log("error on sort", e);
            }
            view.abortEdit();
        }
    }

    /**
     * Control 27 is registered with the base action.
     */
    public SortAction(TFActivity context, int actionId, boolean sortByColumns, boolean expandSelection, ControlFactory controlFactory) {
        super(context, actionId, new CalcControl[]{controlFactory.getControl(27)});
        this.sortByColumns = sortByColumns;
        this.expandSelection = expandSelection;
    }
}
