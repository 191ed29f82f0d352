/*
 * Moves selected shapes to the end of the current slide's shape list, in selection order. getItems
 * offers the non-null shapes of the activity's drawing source as candidates. showDialog applies
 * the result directly without any UI, and computeResult yields nothing, so only the selection
 * matters. applySelection records a slide snapshot for undo first, then moves each shape inside a
 * single undo update.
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
import java.util.Iterator;
import java.util.List;

/**
 * {@link ShapeReplaceAction} moves the selected shapes to the end of the
 * current slide's shape list.
 */
public final class ShapeReplaceAction extends ShapeAction {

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

    public ShapeReplaceAction(ShowEditorActivity activity, int commandID) {
        super(activity, commandID);
    }

    @Override
    protected final Object computeResult(Object selectItems) {
        return null;
    }

    @Override
    protected final boolean applySelection(List selection, Object computedResult, ActionExtras extra) {
        // Stays false for a null or empty selection, and then no undo update is opened.
        boolean applied = false;
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        ShapeList shapeList = activity.getCurrentSlide().getShapeList();

        if(selection != null && !selection.isEmpty()) {
            ShowUndoManager2 undoManager = activity.getUndoManager2();
            undoManager.slideEdits.beginUpdate();

            // The snapshot is taken before any shape moves, so undoing it restores the original
            // order.
            undoManager.slideEdits.addEdit(new ShowInkShapeUndoableEdit(getShowActivity(), getShowActivity().getCurrentSlide()));
            for (Iterator it = selection.iterator(); it.hasNext();) {
                IShape shape = (IShape) it.next();
                // Removing before appending keeps each shape in the list only once. Example: with
                // [A, B, C] and selection [A, B], moving A gives [B, C, A] and moving B gives [C,
                // A, B].
                shapeList.remove(shape);
                shapeList.append(shape);
                applied = true;
            }

            // Ends the update begun above so the snapshot and the moves undo together, then
            // notifies listeners once.
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
        }

        return applied;
    }
}
