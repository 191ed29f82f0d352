/*
 * Mirrors each rotatable shape in a list left to right by toggling its horizontal flip flag, so
 * running the action twice restores the shapes. getItems gathers the non-null shapes of the
 * drawing source, showDialog applies at once without a dialog, and applySelection wraps the
 * toggles in one grouped slide edit.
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
import java.util.Iterator;
import java.util.List;

/**
 * Flips the selected shapes horizontally.
 */
public final class FlipHorizontalAction extends ShapeAction 
{
    public FlipHorizontalAction(ShowEditorActivity context, int actionId) 
    {
        super(context, actionId);
    }

    /**
     * Collects the non-null shapes of the drawing source by index, skipping null entries.
     */
    @Override
    protected final List getItems() 
    {
        ShowEditorActivity editorActivity = (ShowEditorActivity) getShowActivity();
        List<IShape> selectedShapelist = new ArrayList<IShape>();
        ShapeList shapeList = editorActivity.getDrawingSource();
        for (int i = 0; i < shapeList.getShapeCount(); i++) 
        {
            IShape shape = shapeList.getShape(i);
            if (shape != null) 
            {
                selectedShapelist.add(shape);
            }
        }
        return selectedShapelist;
    }

    @Override
    protected final Object computeResult(Object newSelectedItem) 
    {
        return null;
    }

    @Override
    protected final void showDialog(Context context, Object newSelectedItem) 
    {
        applyResult(newSelectedItem);
    }

    @Override
    protected final void onPrepareData(ActionExtras extras) 
    {
        extras.put("thinkdroid.action.closepopup", Boolean.FALSE);
    }

    /**
     * Unlike the align and distribute actions, there is no minimum count. One shape is flipped,
     * and an empty list still opens and closes an undo group and returns false.
     */
    @Override
    protected final boolean applySelection(List selectedShapes, Object newSelectedItem, ActionExtras extras) 
    {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        ShowUndoManager2 undoManager = activity.getUndoManager2();
        undoManager.slideEdits.beginUpdate();
        
        undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), selectedShapes));
        Iterator<IShape> iter = selectedShapes.iterator();
        boolean result = false;
        for (iter = selectedShapes.iterator(); iter.hasNext();) 
        {
            IShape shape = iter.next();
            // Shapes that refuse rotation are left unflipped and do not count toward the result.
            if (shape.isRotateOK()) 
            {
                // Because the flag is toggled rather than set, a mixed selection stays mixed: a
                // flipped shape unflips while an unflipped one flips.
                shape.setFlipH(!shape.isFlipH());
                result = true;
            }
        }

        undoManager.slideEdits.endUpdate();
        undoManager.slideEdits.notifyChanged();
        
        return result;
    }
}
