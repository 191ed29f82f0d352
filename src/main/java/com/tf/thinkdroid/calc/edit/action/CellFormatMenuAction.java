/*
 * Registers the cell-format menu entry and binds it to four controls taken from the factory. Its
 * doIt does nothing, so the action serves only as a menu item whose state follows those controls.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 셀 서식 메뉴 액션.
 */
public final class CellFormatMenuAction extends BaseEditorAction {
    /**
     * The action id comes from the fixed resource constant rather than the id argument. The
     * control indices 10, 7, 16 and 37 are passed to the factory as given.
     */
    public CellFormatMenuAction(TFActivity app, int id, ControlFactory ctlFactory) {
        super(app, R.id.calc_act_cell_format_menu, new CalcControl[] { 
                        ctlFactory.getControl(10),
                        ctlFactory.getControl(7),
                        ctlFactory.getControl(16),
                        ctlFactory.getControl(37),
                });
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        // 실제로 하는 일은 없다.
    }
}
