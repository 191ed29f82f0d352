/*
 * Turns on the last-row style for every table shape in the activity's drawing source and records
 * the change for undo. applySelection applies the style within a compound edit and a slideEdits
 * update block, then posts a single ShowTablePropertyEdit for the whole shape list. showDialog
 * skips any dialog and forwards the selection to applyResult.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTablePropertyEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.TableStyleHandler.TableStyleType;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class TableLastRowAction extends ShapeAction {
    /**
     * The int argument is ignored; the last-row menu id is always the one registered.
     */
    public TableLastRowAction(ShowEditorActivity showActivity, int i) {
        super(showActivity, R.id.show_action_format_shape_table_lastrow);
    }

    @Override
    protected final boolean applySelection(List list, Object selection, ActionExtras actionExtras) {
        ShowActivity showActivity = getShowActivity();
        ShapeList shapeList = showActivity.getDrawingSource();
        ShowUndoManager2 undoManager = ((ShowEditorActivity) showActivity).getUndoManager2();
        undoManager.createCompoundEdit();
        undoManager.slideEdits.beginUpdate();
        // The loop covers the whole shape list, so all tables get the style, not only a selected
        // one; other shapes are passed over.
        for (int i = 0; i < shapeList.getShapeCount(); i++) {
            IShape table = shapeList.getShape(i);
            if (table instanceof ShowTableShape) {
                TableStyleHandler.applyStyle((ShowTableShape) table, TableStyleType.Last_Row);
            }
        }
        undoManager.slideEdits.endUpdate();
        undoManager.slideEdits.notifyChanged();
        // Comes after the style pass and before endCompoundEdit, so it sits inside the compound
        // edit.
        undoManager.postEdit(new ShowTablePropertyEdit((ShowEditorActivity) showActivity, shapeList, TableStyleType.Last_Row));
        undoManager.endCompoundEdit();
        return true;
    }

    @Override
    protected final void showDialog(Context context, Object selection) {
        // Throws ClassCastException if the selection is not an Integer; a null selection passes
        // through as null.
        applyResult((Integer) selection);
    }

    @Override
    protected final Object computeResult(Object selection) {
        return null;
    }
}
