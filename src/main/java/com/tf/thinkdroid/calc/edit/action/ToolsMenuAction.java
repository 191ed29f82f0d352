/*
 * Backs the tools menu under the fixed id R.id.calc_act_tools_menu and attaches four controls (10,
 * 7, 16 and 37) for its submenu; running the action does nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 툴 메뉴 아이템의 서브 메뉴 UI를 만들기위한 액션
 *
 */
public final class ToolsMenuAction extends BaseEditorAction {
    public ToolsMenuAction(TFActivity context, int actionId, ControlFactory controlFactory) {
        super(context, R.id.calc_act_tools_menu, new CalcControl[] {
                controlFactory.getControl(10),
                controlFactory.getControl(7),
                controlFactory.getControl(16),
                controlFactory.getControl(37),
        });
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        // 서브 메뉴 UI용 액션이므로 수행할 동작이 없습니다.
    }
}
