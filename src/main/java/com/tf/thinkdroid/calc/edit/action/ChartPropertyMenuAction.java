/*
 * Declares the chart property menu as an action bound to a fixed chart-property id and five
 * controls from the control factory. Its doIt is empty, so the action's role lies in the controls
 * it registers.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ChartPropertyMenuAction extends BaseEditorAction {

    public ChartPropertyMenuAction(TFActivity activity, int actionId, ControlFactory factory) {
        // The id comes from the chart-property resource itself, and the controls are fetched from
        // the factory once, when the action is built.
        super(activity, R.id.act_chart_property_menu, new CalcControl[]{factory.getControl(10),
                factory.getControl(18), factory.getControl(7),
                factory.getControl(32), factory.getControl(37)});

    }

    @Override
    protected final void doIt(ActionExtras extras) {
    }
}
