/*
 * Inserts as many columns as the selected column span is wide, at the left edge of that span,
 * through the shared TableInsertAction steps.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

public final class TableInsertColumnLeftAction extends TableInsertAction {
    /**
     * The int argument is ignored; the insert-column-left menu id is always used.
     */
    public TableInsertColumnLeftAction(ShowEditorActivity showActivity, int i) {
        super(showActivity, R.id.show_action_format_shape_table_insert_column_left);
    }

    @Override
    protected final void insertCells(ShowTableShape showTableShape, ArrayList arrayList) {
        Integer[] rangeOf = TableInsertAction.rangeOf(arrayList, 1);
        int intValue = rangeOf[0].intValue();
        int intValue2 = rangeOf[1].intValue();
        // Passes the leftmost selected column twice, then the span width; selecting columns 2 to 4
        // gives 2, 2, 3. With nothing selected, rangeOf gives {0, 0}, so the arguments are 0, 0,
        // 1.
        ShowTableUtils.insertColumns(((ShowEditorActivity) getShowActivity()).getUndoManager2().shapeEdits, showTableShape, intValue, intValue, (intValue2 - intValue) + 1);
    }

    @Override
    protected final boolean runInsert(List list, Float f, ActionExtras actionExtras) {
        return super.runInsert(list, f, actionExtras);
    }

    @Override
    protected final boolean applySelection(List list, Object selection, ActionExtras actionExtras) {
        // Calls the base runInsert directly; the override above only forwards to it, so both paths
        // run the same code.
        return super.runInsert(list, (Float) selection, actionExtras);
    }
}
