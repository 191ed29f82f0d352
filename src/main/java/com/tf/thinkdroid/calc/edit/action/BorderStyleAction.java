package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Binds the fixed border-style id and one factory control to an action that does nothing when run.
 * The constructor's int argument is ignored.
 */
public final class BorderStyleAction extends BaseEditorAction {

    @Override
    protected final void doIt(ActionExtras actionextras) {
    }

    public BorderStyleAction(TFActivity tfactivity, int i, ControlFactory controlFactory) {
        super(tfactivity,
              R.id.calc_act_border_style,
              new CalcControl[]{
                  controlFactory.getControl(20)
              });
    }
}
