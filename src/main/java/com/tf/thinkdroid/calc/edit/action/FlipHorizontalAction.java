/*
 * performAction takes the shapes from the inherited getShapes and inverts each shape's horizontal
 * flip flag, so running it twice restores them.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.List;

/** Mirrors the selected shapes that may rotate from left to right; twice gives them back. */
public final class FlipHorizontalAction extends ShapeAction {

    public FlipHorizontalAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected final void performAction(ActionExtras extras) {
        List shapes = getShapes();
        // Without a shape list there is nothing to flip.
        if (shapes == null)
            return;
        for (Object o : shapes) {
            IShape shape = (IShape) o;
            // Shapes for which isRotateOK is false are skipped and keep their flag.
            if (shape.isRotateOK())
                shape.setFlipH(!shape.isFlipH());
        }
    }
}
