/*
 * Clears each condition on the active sheet's auto filter, then disables the show-all action. For
 * each filter control, a cellContent change over the whole filter range is fired, followed by one
 * autofilterConditionChanged event. If the sheet has no filter or it is not filtered, only the
 * disable and the menu update happen.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.AutoFilter;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.util.SheetUtils;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/** The show all function */

public final class ShowAllAction extends BaseEditorAction {
	
	public ShowAllAction(TFActivity actionHost, int actionID) {
		super(actionHost, R.id.calc_act_show_all);
	}
	
	@Override
	protected void doIt(ActionExtras extras) {
		CalcEditorActivity calcEditor = getEditorActivity();
		CVSheet sheet = calcEditor.getBook().getActiveSheet();
		AutoFilter autoFilter = sheet.autoFilter;
		
		if (autoFilter != null && autoFilter.isFiltered()) {
			for (int i = 0; i < autoFilter.getControlCount(); i++) {
				PlaceholderControl plc = autoFilter.getControl(i);
				if( plc.hasCondition())
					plc.clearCondition();
				CellRange range = autoFilter.getRange(); 
				firePropertyChange(sheet, "cellContent", null, new SheetSelection(SheetUtils.getSheetIndex(sheet), range));
			}
			firePropertyChange(sheet, "autofilterConditionChanged", null, null);
		}
		// The action is disabled whatever the outcome, and menuController.update brings the menu
		// in line with that.
		calcEditor.getEditorState().setActionEnabled(R.id.calc_act_show_all, false);		
		calcEditor.getEditorState().menuController.update();
	}
}
