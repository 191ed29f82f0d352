/*
 * Moves selected shapes to the front of the current slide's shape list, keeping them in selection
 * order. getItems offers the non-null shapes of the activity's drawing source as candidates.
 * showDialog applies the result directly without showing any UI, and computeResult yields nothing,
 * so the selection list alone drives the change. applySelection wraps the reordering in one undo
 * update that snapshots the slide before anything moves.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.ShowInkShapeUndoableEdit;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ShapeReorderAction} puts the shapes of the current slide in the order
 * of the selection.
 */
public final class ShapeReorderAction extends ShapeAction {

    @Override
    protected final void showDialog(Context context, Object computedResult) {
        applyResult(computedResult);
    }

    @Override
    protected final List getItems() {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();

        ArrayList shapes = new ArrayList();
        ShapeList shapeList = showActivity.getDrawingSource();

        for (int i = 0; i < shapeList.size(); ++i) {
            IShape shape = shapeList.get(i);
            if (shape != null) {
                shapes.add(shape);
            }
        }

        return shapes;
    }

    public ShapeReorderAction(ShowEditorActivity activity, int commandID) {
        super(activity, commandID);
    }

    @Override
    protected final Object computeResult(Object selectItems) {
        return null;
    }

    @Override
    protected final boolean applySelection(List selection, Object computedResult, ActionExtras extra) {
        // Stays false for a null or empty selection, and in that case no undo update is opened.
        boolean applied = false;
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        ShapeList shapeList = activity.getCurrentSlide().getShapeList();

        if(selection != null && !selection.isEmpty()) {
            ShowUndoManager2 undoManager = activity.getUndoManager2();
            undoManager.slideEdits.beginUpdate();

            // The snapshot edit is added before any shape moves, so undoing it brings back the
            // original order.
            undoManager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
            for (int i = 0, cnt = selection.size(); i < cnt; i++) {
                IShape shape = (IShape) selection.get(i);
                // Each shape is removed and then inserted at index i. Example: with list [A, B, C]
                // and selection [C, A], removing C and inserting it at 0 gives [C, A, B]; removing
                // A and inserting it at 1 gives [C, A, B] again.
                shapeList.remove(shape);
                shapeList.insert(i, shape);
                applied = true;
            }

            // Closes the update opened above so the snapshot and the moves form one undo step,
            // then notifies listeners once.
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
        }

        return applied;
    }
}
