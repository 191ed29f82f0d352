/*
 * Represents the sort menu group: it registers under the fixed id
 * R.id.calc_act_tools_menu_sort_group with control 27, and its doIt performs no work.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 정렬 메뉴 아이템
 *
 */
public final class SortMenuAction extends BaseEditorAction {
    public SortMenuAction(TFActivity context, int actionId, ControlFactory controlFactory) {
        super(context, R.id.calc_act_tools_menu_sort_group, new CalcControl[]{controlFactory.getControl(27)});
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        // 메뉴 그룹용 액션이므로 수행할 동작이 없습니다.
    }
}
