/*
 * doIt acts only while the book view is editing a chart and range has been set. It puts the new
 * data source between beforeChartAction and afterChartAction so the two calls bracket the change,
 * then runs the cancel action to leave data editing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Ends a chart's data editing with the cells picked (the context menu sets the range): they
 * become the chart's data, one undoable change, and the chart is selected again.
 */
public final class ApplyChartDataAction extends ChartAction {

	/**
	 * Set from outside before the action runs; while it is null, doIt does nothing.
	 */
	public CellRange range;

	public ApplyChartDataAction(TFActivity activity, int actionID) {
		super(activity, R.id.calc_act_apply_data_to_chart);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView bookView = activity.getEditorBookView();
		if (!bookView.isChartEditing() || range == null)
			return;
		ChartModel chart = (ChartModel) bookView.currentEditingChartShape.getContent();
		CVSheet sheet = bookView.getSheetDoc();
		beforeChartAction(chart, sheet);
		// The data range is tied to the index of the sheet being edited and gets a copy of range,
		// so later changes to the field do not alter the chart's data.
		ChartDataRange data = new ChartDataRange(sheet.getIndex());
		data.add(range.copy());
		chart.setDataSource(data);
		afterChartAction(chart);
		// back to the chart on its sheet, as a cancel does
		activity.getAction(R.id.calc_act_cancel_data_to_chart).action(null);
	}
}
