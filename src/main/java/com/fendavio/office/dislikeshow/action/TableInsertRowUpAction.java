/*
 * Inserts as many rows as the selected row span is tall, above that span, reading index 0 of each
 * selected-cell entry as the row.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

public final class TableInsertRowUpAction extends TableInsertAction {
    public TableInsertRowUpAction(ShowEditorActivity showActivity, int i) {
        // The int argument is ignored; the insert-row-up menu id is always used.
        super(showActivity, R.id.show_action_format_shape_table_insert_row_up);
    }

    @Override
    protected final void insertCells(ShowTableShape showTableShape, ArrayList arrayList) {
        Integer[] rangeOf = TableInsertAction.rangeOf(arrayList, 0);
        int intValue = rangeOf[0].intValue();
        int intValue2 = rangeOf[1].intValue();
        // Passes the top selected row twice, then the span height; selecting rows 3 to 5 gives 3,
        // 3, 3. With nothing selected it is 0, 0, 1, since rangeOf returns {0, 0}.
        ShowTableUtils.insertRows(((ShowEditorActivity) getShowActivity()).getUndoManager2().shapeEdits, showTableShape, intValue, intValue, (intValue2 - intValue) + 1);
    }

    @Override
    protected final boolean runInsert(List list, Float f, ActionExtras actionExtras) {
        return super.runInsert(list, f, actionExtras);
    }

    @Override
    protected final boolean applySelection(List list, Object selection, ActionExtras actionExtras) {
        // Calls the base runInsert directly, the same code the override above forwards to.
        return super.runInsert(list, (Float) selection, actionExtras);
    }
}
