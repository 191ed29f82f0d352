/*
 * Spaces three or more shapes so that the vertical gaps between neighbours are equal, starting
 * from the top edge of their combined bounds. The shapes are first ordered by their vertical
 * centres. The union of their bounds and the sum of their heights then give the free space, which
 * is split into equal rounded gaps as each shape is placed from top to bottom. The whole change
 * sits in one grouped slide edit. The other overrides collect the drawing source's shapes and
 * apply the result at once, without a dialog.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Distributes the selected shapes vertically with equal gaps.
 */
public final class DistributeVerticalAction extends ShapeAction 
{
    public DistributeVerticalAction(ShowEditorActivity context, int actionId) 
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
            if (shape != null) {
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

    @Override
    protected final boolean applySelection(List selectedShapes, Object newSelectedItem, ActionExtras extras) 
    {
        
        boolean result = false;
        // With two shapes there is no inner gap to even out, so fewer than three shapes returns
        // false and leaves the undo state untouched.
        boolean multiMode = (selectedShapes.size() > 2);
        
        if (multiMode) 
        {
            ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
            ShowUndoManager2 undoManager = activity.getUndoManager2();
            undoManager.slideEdits.beginUpdate();
            
            undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), selectedShapes));
            // 1. sort vertically
            ShapeRange range = new ShapeRange(selectedShapes);
            // Orders by centre y rather than by top edge, so a tall shape that starts higher but
            // is centred lower sorts after a short one.
            range.sort(new Comparator() 
            {
                
                @Override
                public int compare(Object o1, Object o2) 
                {
                    IShape first = (IShape) o1;
                    IShape second = (IShape) o2;
                    Rectangle bounds1 = ShapeBoundsUtil.getBounds(first);
                    Rectangle bounds2 = ShapeBoundsUtil.getBounds(second);
                    int center1 = bounds1.y + (bounds1.height / 2);
                    int center2 = bounds2.y + (bounds2.height / 2);
                    
                    return center1 - center2;
                }
                
            });
            
            // 2. Get total height, overall bounds
            Rectangle overallBounds = null;
            int totalHeight = 0;
            // overallBounds becomes the union of all bounds, while totalHeight sums the heights,
            // counting any overlap twice.
            for (int i = 0; i < range.getShapeCount(); i++) 
            {
                Rectangle xywh = ShapeBoundsUtil.getBounds(range.getShape(i));
                if (overallBounds == null) 
                {
                    overallBounds = new Rectangle(xywh);
                } 
                else 
                {
                    overallBounds.add(xywh);
                }
                totalHeight += xywh.height;
            }
            
            // 3. calculate new vertical gap 
            double unitGap = (double) (overallBounds.height - totalHeight) / (range.getShapeCount() - 1);
            // This is the free space divided over n-1 gaps and rounded. Example: shapes at y 0
            // height 10, y 30 height 20 and y 90 height 10 give union height 100 and total 40, so
            // the gap is 30. Overlapping shapes can make the gap negative.
            int gap = (int) Math.round(unitGap);
            // 4. align every box vertically with the gap
            int curY = overallBounds.y;
            
            for (int i = 0; i < range.getShapeCount(); i++) 
            {
                IShape shape = range.getShape(i);
                Rectangle xywh = ShapeBoundsUtil.getBounds(shape);
                // Only y changes; x, width and height stay as they were.
                xywh.y = curY;

                shape.setBounds(new RectangularBounds(xywh));
                
                result = true;
                // Each shape starts where the previous one ended plus the gap, so in the example
                // the y values become 0, 40 and 90. Rounding error accumulates, so the last shape
                // can end a few units away from the union's bottom edge.
                curY = xywh.y + xywh.height + gap;
            }
            undoManager.slideEdits.endUpdate();
            undoManager.slideEdits.notifyChanged();
        }
        return result;
    }
}
