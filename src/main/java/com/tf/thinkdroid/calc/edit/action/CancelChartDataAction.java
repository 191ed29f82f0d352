/*
 * Leaves chart-data editing and reselects the chart being edited. While the book view is chart
 * editing, it clears the view's current editing chart. If the chart's action info is not the sheet
 * the view shows, it makes that sheet active. It then marks the chart shape selected and fires
 * "shapeSelectionUpdate". Outside chart editing it does nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 차트 데이터 편집을 취소하고 차트 도형을 다시 선택하는 액션
 */
public final class CancelChartDataAction extends BaseEditorAction {
	
	/**
	 * 생성자.
	 * @param activity
	 * @param actionID
	 */
	public CancelChartDataAction(TFActivity activity, int actionID) {
		super(activity, R.id.calc_act_cancel_data_to_chart);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView bookview =  activity.getEditorBookView();
		if(bookview.isChartEditing()){
			
			CVHostControlShape chartShape = bookview.currentEditingChartShape;
			// The cast requires the shape being edited to hold a ChartElement.
			ChartElement chartHost = (ChartElement)chartShape.getContent();
			ChartActionInfo chartInfo = chartHost.actionInfo;
			bookview.setCurrentEditingChartShape(null);
			// This is a reference comparison. The action info's index in the document, found by
			// indexOf, becomes the active sheet index.
			if(chartInfo != bookview.getSheetDoc()){
				bookview.getDocument().setActiveSheetIndex(bookview.getDocument().indexOf(chartInfo));
			}
			chartShape.setSelected(true);
			this.firePropertyChange(this, "shapeSelectionUpdate", null, null);
		}
	}
}
