/*
 * Walks a copy of the selection. For each group, it removes the group from the sheet's shape list
 * and inserts the group's children at its old index. The group is deselected and the children are
 * selected.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Breaks the selected groups into their shapes, which take the group's place. */
public final class UngroupShapeAction extends ShapeAction {

    public UngroupShapeAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        CalcEditorActivity activity = getEditorActivity();
        ShapeList selected = activity.getSelectedShapes();
        if (selected == null)
            return;
        ShapeList shapes = activity.getBook().getActiveSheet().getShapes();
        // Looping over an array copy keeps the walk unaffected by changes the loop makes.
        for (IShape s : selected.toArray(new IShape[0])) {
            if (!(s instanceof GroupShape))
                continue;
            GroupShape group = (GroupShape) s;
            int index = shapes.indexOf(group);
            shapes.remove(group);
            group.setSelected(false);
            // Children are inserted from last to first at one index, so they keep their order. For
            // A, B, C at index 4, the steps give C, then B C, then A B C.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                IShape child = group.getChild(i);
                group.removeChild(child);
                shapes.add(index, child);
                child.setSelected(true);
            }
        }
    }
}
