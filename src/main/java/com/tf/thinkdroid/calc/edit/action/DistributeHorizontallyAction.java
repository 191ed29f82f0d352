/*
 * alignShapes only calls the inherited distribute with true, the horizontal case; the base class
 * gets control 35, as the align actions do.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** Spaces three or more selected shapes evenly from left to right. */
public final class DistributeHorizontallyAction extends ShapeAlignAction {

    public DistributeHorizontallyAction(TFActivity activity, int actionId, ControlFactory controls) {
        super(activity, actionId, new CalcControl[] { controls.getControl(35) });
    }

    @Override
    protected final void alignShapes(ActionExtras extras) {
        distribute(true);
    }
}
