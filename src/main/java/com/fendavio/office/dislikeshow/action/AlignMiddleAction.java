/*
 * Centres several shapes vertically on the middle of the box that encloses them all, as one
 * undoable slide edit. getItems gathers the non-null shapes of the activity's drawing source.
 * applySelection first grows a union rectangle over all bounds, then moves each shape's y so that
 * its own centre sits on that rectangle's centre, keeping x, width and height. The selection
 * argument is not used, so showDialog applies at once and computeResult returns null.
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
import java.util.List;

/**
 * Aligns the selected shapes to middle.
 */
public final class AlignMiddleAction extends ShapeAction
{

    public AlignMiddleAction (ShowEditorActivity act, int requestCode)
    {
        super (act, requestCode);
    }

    @Override
    protected final List getItems ()
    {
        final ShowEditorActivity act = (ShowEditorActivity) getShowActivity ();
        final ArrayList ret = new ArrayList ();
        final ShapeList shapeList = act.getDrawingSource ();
        for (int i = 0; i < shapeList.size (); ++i) {
            final IShape shape = shapeList.getShape (i);
            if (shape != null) { // the shape list may hold null entries
                ret.add (shape);
            }
        }
        return ret;
    }


    @Override
    protected final boolean applySelection (final List shapeList, final Object selectedIndex, final ActionExtras extras)
    {
        boolean changed = false;

        // With one shape or none, nothing is grouped or moved and false is returned.
        if (shapeList.size () > 1) {
            // Start ShowUndoManager2.
            ShowUndoManager2 undoManager2 = ((ShowEditorActivity) getShowActivity ()).getUndoManager2 ();
            undoManager2.slideEdits.beginUpdate();

            undoManager2.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), shapeList));
            // r stays null only for an empty list, which the size check above rules out;
            // Rectangle.add grows it to the smallest box holding both rectangles.
            Rectangle r = null;
            for (Object shapeObj : shapeList) {
                final IShape shape = (IShape) shapeObj;
                final Rectangle selBounds = ShapeBoundsUtil.getBounds (shape);
                if (r == null) {
                    r = new Rectangle (selBounds);
                } else {
                    r.add (selBounds);
                }

            }
            // Integer division rounds odd heights down. Example: shapes at y=0 h=100 and y=200
            // h=50 give a union of y=0 h=250, so middleY is 125; the first shape moves to y=75 and
            // the second to y=100.
            final int middleY = (r.y + r.height / 2);

            for (Object shapeObj : shapeList) {
                final IShape shape = (IShape) shapeObj;

                final Rectangle selBounds = ShapeBoundsUtil.getBounds (shape);

                selBounds.y = middleY - selBounds.height / 2;
                shape.setBounds (new RectangularBounds (selBounds));
            }

            // Stop ShowUndoManager2.
            undoManager2.slideEdits.endUpdate();
            undoManager2.slideEdits.notifyChanged();

            changed = true;
        }

        return changed;
    }


    @Override
    protected final Object computeResult (final Object selectedIndexResult)
    {
        return null;
    }


    @Override
    protected final void showDialog (final Context context, final Object selectedIndex)
    {
        applyResult (selectedIndex);
    }


    @Override
    protected final void onPrepareData (ActionExtras extras)
    {
        extras.put ("thinkdroid.action.closepopup", Boolean.FALSE);
    }
}
