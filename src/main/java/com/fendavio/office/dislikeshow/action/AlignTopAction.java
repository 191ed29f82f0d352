/*
 * Moves every shape in the given list so its top edge matches the highest top edge among them,
 * leaving x, width and height as they were. getItems gathers the non-null shapes of the activity's
 * drawing source. showDialog skips any dialog and goes straight to applyResult. applySelection
 * does the move inside one grouped slide edit, so a single undo restores all the shapes.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Aligns the top edges of the selected shapes.
 */
public final class AlignTopAction extends ShapeAction {
    public AlignTopAction(ShowEditorActivity actionContext, int actionId) {
        super(actionContext, actionId);
    }

    /**
     * Walks the drawing source by index and drops null entries, so the returned list can be
     * shorter than getShapeCount.
     */
    @Override
    protected final List getItems() {
        ShowEditorActivity editorActivity = (ShowEditorActivity) getShowActivity();
        List<IShape> selectedShapelist = new ArrayList<IShape>();
        ShapeList shapeList = editorActivity.getDrawingSource();
        for (int i = 0; i < shapeList.getShapeCount(); i++) {
            IShape shape = shapeList.getShape(i);
            if (shape != null) {
                selectedShapelist.add(shape);
            }
        }
        return selectedShapelist;
    }

    @Override
    protected final Object computeResult(Object newSelectedItem) {
        return null;
    }

    /**
     * No dialog is shown; the result is applied at once.
     */
    @Override
    protected final void showDialog(Context context, Object newSelectedItem) {
        applyResult(newSelectedItem);
    }

    @Override
    protected final void onPrepareData(ActionExtras extras) {
        extras.put("thinkdroid.action.closepopup", Boolean.FALSE);
    }

    @Override
    protected final boolean applySelection(List selectedShapes, Object newSelectedItem, ActionExtras extras) {
        boolean result = false;

        // One shape has nothing to align with, so a single-shape or empty list returns false
        // without opening an undo group.
        boolean multiMode = (selectedShapes.size() > 1);
        if (multiMode) {
            ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
            ShowUndoManager2 undoManager = activity.getUndoManager2();
            undoManager.slideEdits.beginUpdate();
            // The shape edit is added before any bounds change, inside the beginUpdate/endUpdate
            // pair that groups it with this action's changes.
            undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), selectedShapes));
            int minY = Integer.MAX_VALUE;
            // first, find the topmost shape
            Iterator iter = selectedShapes.iterator();
            while (iter.hasNext()) {
                IShape shape = (IShape) iter.next();
                Rectangle bounds = ShapeBoundsUtil.getBounds(shape);
                int shapeY = bounds.y;
                // The smallest y is the topmost edge, since y grows downward. Example: tops at 40,
                // 10 and 25 give minY 10.
                minY = shapeY < minY ? shapeY : minY;
            }
            iter = selectedShapes.iterator();
            boolean changed = false;
            while (iter.hasNext()) {
                IShape shape = (IShape) iter.next();
                Rectangle bounds = ShapeBoundsUtil.getBounds(shape);
                // Only y is replaced. Continuing the example, all three shapes end with y 10 and
                // keep their x and size.
                bounds.y = minY;

                shape.setBounds(new RectangularBounds(bounds));
                changed = true;
            }
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
            result = changed;
        }
        return result;
    }
}
