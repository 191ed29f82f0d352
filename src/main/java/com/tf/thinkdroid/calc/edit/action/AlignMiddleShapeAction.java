/*
 * An alignment action that moves every selected shape vertically so that its centre sits on the
 * centre of the selection's bounding box; horizontal positions stay as they are.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Centres the selected shapes vertically on the middle of the area they cover together. */
public final class AlignMiddleShapeAction extends ShapeAlignAction {

    public AlignMiddleShapeAction(TFActivity activity, int actionId, ControlFactory controls) {
        super(activity, actionId, new CalcControl[] { controls.getControl(35) });
    }

    @Override
    protected final void alignShapes(ActionExtras extras) {
        ShapeList shapes = getEditorActivity().getSelectedShapes();
        int n = shapes.size();
        RectF all = null;
        // The first rectangle starts the union and each later one widens it; with no shapes both
        // loops are skipped.
        for (int i = 0; i < n; i++) {
            RectF r = rectOf(shapes.getShape(i));
            if (all == null)
                all = r;
            else
                all.union(r);
        }
        for (int i = 0; i < n; i++) {
            IShape shape = shapes.getShape(i);
            RectF r = rectOf(shape);
            // For shapes spanning 0..10 and 20..40, the union is 0..40 with its centre at 20, so a
            // shape of height 10 gets top 15.
            r.offsetTo(r.left, all.centerY() - r.height() / 2);
            moveTo(shape, r);
        }
    }
}
