/*
 * The sheet's autoFilter field decides whether the action removes a filter or creates one. Either
 * branch is followed by an autofilterConditionChanged event, an editor refresh, a menu update and
 * an invalidate, so the filter buttons and the menu match the sheet.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.AutoFilter;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Puts an autofilter on the active range of the sheet (the used cells when one cell is selected),
 * or takes the sheet's autofilter off.
 */
public final class AutoFilterAction extends BaseEditorAction {

	public AutoFilterAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_auto_filter);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		CVSheet sheet = activity.getBook().getActiveSheet();
		if (sheet.autoFilter != null) {
			sheet.autoFilter.remove();
		} else {
			SheetSelection selection = sheet.getSelection();
			// With one cell selected, the whole used range is filtered; otherwise the active range
			// is clipped to the used cells, so columns A:Z with data only in A:C give A:C.
			CellRange range = selection.isSingleCell() ? sheet.getUsedRange() : sheet.clipToUsed(selection.getActiveRange());
			new AutoFilter(sheet, range);
		}
		firePropertyChange(sheet, "autofilterConditionChanged", null, null);
		refreshEditor();
		activity.updateAutoFilterMenu();
		activity.getEditorBookView().invalidateView();
	}
}
