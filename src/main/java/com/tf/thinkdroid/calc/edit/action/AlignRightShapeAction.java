/*
 * Two passes over the selected shapes: the first finds the common edge, the second moves each
 * shape to it through the inherited rectOf and moveTo, so every shape aims at the same edge even
 * after earlier ones have moved.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Aligns the selected shapes on the end edge: the rightmost right edge, or the leftmost left edge on a right-to-left sheet. */
public final class AlignRightShapeAction extends ShapeAlignAction {

    public AlignRightShapeAction(TFActivity activity, int actionId, ControlFactory controls) {
        super(activity, actionId, new CalcControl[] { controls.getControl(35) });
    }

    @Override
    protected final void alignShapes(ActionExtras extras) {
        ShapeList shapes = getEditorActivity().getSelectedShapes();
        int n = shapes.size();
        boolean rtl = getEditorActivity().getBook().getActiveSheet().isRightToLeft();
        // The start value loses to any real edge: the minimum starts at the largest float, the
        // maximum at the most negative one.
        float edge = rtl ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            RectF r = rectOf(shapes.getShape(i));
            edge = rtl ? Math.min(edge, r.left) : Math.max(edge, r.right);
        }
        for (int i = 0; i < n; i++) {
            IShape shape = shapes.getShape(i);
            RectF r = rectOf(shape);
            // Example: with edge 200, a shape 50 wide goes to left 150, so its right edge lands on
            // 200; on a right-to-left sheet its left edge goes to edge.
            r.offsetTo(rtl ? edge : edge - r.width(), r.top);
            moveTo(shape, r);
        }
    }
}
