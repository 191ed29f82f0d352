package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;

/**
 * A row of the manage list picked: the rule it describes is the one the rule page's done button
 * changes (the describer's selectedRule), and that page opens.
 */
public final class ConditionalFormattingManageAction extends BaseEditorAction {

	public ConditionalFormattingManageAction(TFActivity activity, int titleResId) {
		super(activity, R.id.calc_act_conditional_formatting_manage);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcPopupMenuHelper helper = getEditorActivity().getEditorState().popupController.getMenuHelper();
		ListItemPanel list = (ListItemPanel) helper.depthMenu.getContent(helper.itemIds[102]).findItemById(helper.itemIds[104]);
		getEditorActivity().getCFRuleManager().selectedRule = list.getSelectedIndex();
		// the rule page opens for the rule picked
		helper.saveMenuState(helper.itemIds[107], 8);
	}
}
