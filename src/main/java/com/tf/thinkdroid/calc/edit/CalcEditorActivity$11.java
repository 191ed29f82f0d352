/*
 * Deferred task that selects the ShapeList captured at construction by passing it to the
 * activity's selectShape when run.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.drawing.ShapeList;

final class CalcEditorActivity$11 implements Runnable {
    public final void run() {
        activity.selectShape(shape);
    }

    CalcEditorActivity$11(CalcEditorActivity calcEditorActivity, ShapeList shapeList) {
        activity = calcEditorActivity;
        shape = shapeList;
    }

    final CalcEditorActivity activity;
    final ShapeList shape;
}
