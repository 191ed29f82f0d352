/*
 * Inserts as many columns as the selected column span is wide, to the right of that span, and uses
 * the last column when no cell is selected.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

public final class TableInsertColumnRightAction extends TableInsertAction {
    public TableInsertColumnRightAction(ShowEditorActivity showActivity, int i) {
        // The int argument is ignored; the insert-column-right menu id is always used.
        super(showActivity, R.id.show_action_format_shape_table_insert_column_right);
    }

    @Override
    protected final void insertCells(ShowTableShape showTableShape, ArrayList arrayList) {
        Integer[] rangeOf = TableInsertAction.rangeOf(arrayList, 1);
        int intValue = rangeOf[0].intValue();
        int intValue2 = rangeOf[1].intValue();
        int i = 0;
        // With no selection, both ends become the last column index; a table with 5 columns gives
        // 4 and 4.
        if (arrayList.size() == 0) {
            i = showTableShape.getColumnSize() - 1;
            intValue = i;
            intValue2 = intValue;
        }
        // Passes the rightmost selected column, the index after it, and the span width; selecting
        // columns 2 to 4 gives 4, 5, 3, and the empty case on 5 columns gives 4, 5, 1.
        ShowTableUtils.insertColumns(((ShowEditorActivity) getShowActivity()).getUndoManager2().shapeEdits, showTableShape, intValue2, intValue2 + 1, (intValue2 - intValue) + 1);
    }

    @Override
    protected final boolean runInsert(List list, Float f, ActionExtras actionExtras) {
        return super.runInsert(list, f, actionExtras);
    }

    @Override
    protected final boolean applySelection(List list, Object selection, ActionExtras actionExtras) {
        // Goes straight to the base runInsert, the same code the forwarding override reaches.
        return super.runInsert(list, (Float) selection, actionExtras);
    }
}
