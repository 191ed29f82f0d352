/*
 * Takes the selected shapes off the active sheet's shape list and puts them inside a new group
 * shape. The group's bounds cover all of its children. Fewer than two selected shapes, or any
 * shape that is locked against grouping, stops the action before anything changes. At the end the
 * group is the only selected shape.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.graphics.RectF;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Groups two or more selected shapes into one, in the place of the topmost of them. */
public final class GroupShapeAction extends ShapeAction {

    public GroupShapeAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        ShapeList selected = activity.getSelectedShapes();
        // One shape cannot form a group, so the action stops here.
        if (selected == null || selected.size() < 2)
            return;
        // Every shape is checked before any is moved, so a locked shape leaves the sheet exactly
        // as it was.
        for (IShape s : selected)
            if (s.isLockAgainstGrouping())
                return;
        ShapeList shapes = activity.getBook().getActiveSheet().getShapes();
        BookView view = activity.getBookView();
        GroupShape group = new GroupShape();
        RectF all = null;
        int index = 0;
        // The loop walks an array copy of the selection, so it still works if that list changes
        // while shapes are deselected and removed.
        for (IShape s : selected.toArray(new IShape[0])) {
            // Each shape's cell-anchored bounds become a view rectangle, and all of them are
            // joined into one union rectangle.
            RectF r = view.toRectFOffset((CellAnchoredBounds) s.getBounds());
            if (all == null)
                all = r;
            else
                all.union(r);
            // Records the position of each shape just before it is removed, so the value kept is
            // the position of the last shape in selection order.
            index = shapes.indexOf(s);
            shapes.remove(s);
            s.setSelected(false);
            group.addChild(s);
        }
        // The union rectangle is turned back into a cell-anchored range for the group.
        group.setBounds(view.toRangeFromRectF(all));
        // Removing shapes shortens the list, so the position is clamped. Example: list [A,B,C,D]
        // with B then D selected. B is at 1 and the list becomes [A,C,D]; D is at 2 and the list
        // becomes [A,C]; min(2,2)=2 gives [A,C,group].
        shapes.add(Math.min(index, shapes.size()), group);
        group.setSelected(true);
    }
}
