/*
 * Ties the border-group menu id and one control from the factory to an action whose doIt changes
 * nothing. The constructor's int is ignored, so the id is always the fixed resource id.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class BorderGroupAction extends BaseEditorAction {

    @Override
    protected final void doIt(ActionExtras actionextras) {
    }

    public BorderGroupAction(TFActivity tfactivity, int i, ControlFactory controlFactory) {
        super(tfactivity,
              R.id.calc_act_cell_format_menu_border_group,
              new CalcControl[]{
                  controlFactory.getControl(20)
              });
    }
}
