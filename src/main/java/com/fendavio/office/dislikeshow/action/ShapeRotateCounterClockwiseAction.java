/*
 * Turns shapes in the host's drawing source a quarter turn, reversing the direction for a shape
 * flipped on exactly one axis. getItems collects every non-null shape from getDrawingSource.
 * showDialog skips any dialog and calls applyResult directly. applySelection rotates each shape
 * that allows rotation inside one undo update and returns whether any shape turned. The popup is
 * kept open so the user can keep rotating.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * Action rotating the selected shapes 90 degrees counterclockwise
 */
public final class ShapeRotateCounterClockwiseAction extends ShapeAction {
    @Override
    protected final boolean applySelection(List items, Object result, ActionExtras extras) {
        boolean changed = false;
        // The host is cast without a check, so this action needs a ShowEditorActivity host.
        com.fendavio.office.dislikeshow.ShowEditorActivity showActivivty = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
        ShowUndoManager2 undoManager = showActivivty.getUndoManager2();
        undoManager.slideEdits.beginUpdate();
        undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), items));
        for (Object shape : items) {
            // Rotation is summed and reduced with %, which keeps the sign. Example: an unflipped
            // shape at 0 gets -90, which stays -90; a shape flipped on one axis at 300 gets 300 +
            // 90 = 390, which becomes 30.
            if (((IShape) shape).isRotateOK()) {
                // when flipH xor flipV, the direction is reversed.
                double dir = (((IShape)shape).isFlipH() ^ ((IShape)shape).isFlipV()) ? 90.0 : -90.0;
                ((IShape) shape).setRotation((dir + ((IShape) shape).getRotation()) % 360.0);
                // Set for every shape that allows rotation, whatever its angle.
                changed = true;
            }
        }
        // The update closes after all shapes are turned, and only then are listeners notified.
        undoManager.slideEdits.endUpdate();
        undoManager.slideEdits.notifyChanged();
        return changed;
    }

   @Override
    protected final List getItems() {
        com.fendavio.office.dislikeshow.ShowEditorActivity target = (com.fendavio.office.dislikeshow.ShowEditorActivity) getShowActivity();
       List<Object> shapes = new ArrayList<Object>();
       ShapeList shapeList = target.getDrawingSource();
       Object shape;
       // Null entries in the shape list are skipped, so applySelection never gets a null shape.
       for (int i = 0; i < shapeList.getShapeCount(); ++i) {
           shape = shapeList.getShape(i);
           if (shape != null) {
               shapes.add(shape);
           }
       }
       return shapes;
    }

    @Override
    protected final Object computeResult(Object param) {
        return null;
    }

    @Override
    protected final void showDialog(Context context, Object selection) {
        // No dialog is shown; the rotation is applied at once.
        applyResult(selection);
    }

    @Override
    protected final void onPrepareData(ActionExtras extras) {
        // Keeps the popup open after each rotation.
        extras.put("thinkdroid.action.closepopup", false);
    }

    public ShapeRotateCounterClockwiseAction(ShowEditorActivity val, int val1) {
        super(val, val1);
    }
}
