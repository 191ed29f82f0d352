/*
 * Inserts as many rows as the selected row span is tall, below that span, and uses the last row
 * when no cell is selected; index 0 of each selected-cell entry is read as the row.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.undo.ShowUndoListener;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

public final class TableInsertRowBelowAction extends TableInsertAction {
    public TableInsertRowBelowAction(ShowEditorActivity showActivity, int i) {
        // The int argument is ignored; the insert-row-below menu id is always used.
        super(showActivity, R.id.show_action_format_shape_table_insert_row_below);
    }

    @Override
    protected final void insertCells(ShowTableShape showTableShape, ArrayList arrayList) {
        Integer[] rangeOf = TableInsertAction.rangeOf(arrayList, 0);
        int intValue = rangeOf[0].intValue();
        int intValue2 = rangeOf[1].intValue();
        ShowUndoListener showUndoListener = ((ShowEditorActivity) getShowActivity()).getUndoManager2().shapeEdits;
        // With no selection, both ends become the last row index; a table with 6 rows gives 5 and
        // 5.
        if (arrayList.size() == 0) {
            intValue = showTableShape.getRowSize() - 1;
            intValue2 = intValue;
        }
        // Passes the bottom selected row, the index after it, and the span height; selecting rows
        // 1 to 2 gives 2, 3, 2, and the empty case on 6 rows gives 5, 6, 1.
        ShowTableUtils.insertRows(showUndoListener, showTableShape, intValue2, intValue2 + 1, (intValue2 - intValue) + 1);
    }

    @Override
    protected final boolean runInsert(List list, Float f, ActionExtras actionExtras) {
        return super.runInsert(list, f, actionExtras);
    }

    @Override
    protected final boolean applySelection(List list, Object selection, ActionExtras actionExtras) {
        // Goes straight to the base runInsert, matching what the forwarding override does.
        return super.runInsert(list, (Float) selection, actionExtras);
    }
}
