/*
 * Adds 90 to the angle of each shape that allows rotation and wraps the result into 0 to 359. A
 * null shape list changes nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Turns the selected shapes that may rotate 90 degrees to the right. */
public final class RotateRightShapeAction extends ShapeAction {

    public RotateRightShapeAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        List shapes = getShapes();
        if (shapes == null)
            return;
        for (Object o : shapes) {
            IShape shape = (IShape) o;
            // Example: 300 gives (390 % 360 + 360) % 360 = 30. The added 360 matters only when the
            // stored angle is negative.
            if (shape.isRotateOK())
                shape.setRotation(((shape.getRotation() + 90) % 360 + 360) % 360);
        }
    }
}
