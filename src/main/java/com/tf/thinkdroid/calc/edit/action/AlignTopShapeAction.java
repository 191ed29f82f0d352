/*
 * The topmost top is found in a first pass, and only then are shapes moved, so moving one cannot
 * change the target of the next; rectOf and moveTo come from ShapeAlignAction.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Moves the selected shapes up or down to the topmost top edge among them, each keeping its size. */
public final class AlignTopShapeAction extends ShapeAlignAction {

    public AlignTopShapeAction(TFActivity activity, int actionId, ControlFactory controls) {
        super(activity, actionId, new CalcControl[] { controls.getControl(35) });
    }

    @Override
    protected final void alignShapes(ActionExtras extras) {
        ShapeList shapes = getEditorActivity().getSelectedShapes();
        int n = shapes.size();
        float top = Float.MAX_VALUE;
        for (int i = 0; i < n; i++)
            top = Math.min(top, rectOf(shapes.getShape(i)).top);
        for (int i = 0; i < n; i++) {
            IShape shape = shapes.getShape(i);
            RectF r = rectOf(shape);
            // Only the vertical position changes: tops 30 and 80 both become 30, and each left
            // stays as it was.
            r.offsetTo(r.left, top);
            moveTo(shape, r);
        }
    }
}
