/*
 * Opens the conditional-formatting rule page for the row picked in the manage list and fills that
 * page from the chosen rule. The list's selected index is stored as the describer's selectedRule
 * and then used to read the rule from describer.rules, so list rows and rules must share one
 * order. The menu state is saved so the rule page comes up. The page then gets the rule's first
 * range as an absolute reference, and, for cell-value rules only, its operator and two formulas.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CellValueCFRule;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ReferenceFormatter;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.ConditionalFormatDescriber;
import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;

/**
 * A row of the manage list picked: the rule it describes is the one the rule page's done button
 * changes (the describer's selectedRule), and that page opens showing the rule.
 */
public final class ConditionalFormattingManageAction extends BaseEditorAction {

	public ConditionalFormattingManageAction(TFActivity activity, int titleResId) {
		super(activity, R.id.calc_act_conditional_formatting_manage);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcPopupMenuHelper helper = getEditorActivity().getEditorState().popupController.getMenuHelper();
		ListItemPanel list = (ListItemPanel) helper.depthMenu.getContent(helper.itemIds[102]).findItemById(helper.itemIds[104]);
		ConditionalFormatDescriber describer = getEditorActivity().getCFRuleManager();
		// The same index later picks the rule out of describer.rules, so a list that doesn't match
		// the rules list in length or order would show or change the wrong rule.
		describer.selectedRule = list.getSelectedIndex();
		// the rule page opens for the rule picked, showing its range, operator and values
		helper.saveMenuState(helper.itemIds[107], 8);
		DepthContent page = helper.depthMenu.getContent(helper.itemIds[107]);
		CFRule rule = (CFRule) describer.rules.get(describer.selectedRule);
		// Only range 0 of the rule's range set is shown, and it is made absolute before
		// formatting, so the text carries absolute references.
		CellRange range = describer.document.getFormatData().conditionalFormats.getRange(rule.rangeId).getRange(0).copy();
		range.setAbsolute(true);
		((TextView) ((ViewGroup) page.findItemById(helper.itemIds[111]).getView()).getChildAt(1))
				.setText(ReferenceFormatter.format(describer.document, range, false, 0, 0));
		// Rules of any other type leave the operator list and value fields as they already were.
		if (rule instanceof CellValueCFRule) {
			CellValueCFRule cellRule = (CellValueCFRule) rule;
			((ListItemPanel) page.findItemById(helper.itemIds[108])).setSelectedIndex(cellRule.operator);
			// Children 0 and 2 of the value row take the two formulas; child 1 between them is not
			// touched here.
			ViewGroup values = (ViewGroup) page.findItemById(helper.itemIds[110]).getView();
			((TextView) values.getChildAt(0)).setText(cellRule.formula1);
			((TextView) values.getChildAt(2)).setText(cellRule.formula2);
		}
	}
}
