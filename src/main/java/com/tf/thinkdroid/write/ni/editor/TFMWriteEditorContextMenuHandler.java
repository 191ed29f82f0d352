/*
 * Adds chart buttons to the editor's context menu for the selected shape, then hands the same
 * order and menu to the superclass for its own items. The chart is found in ChartRegistry by the
 * active shape's id. Edit data is offered when the chart yields a data range, or when it has no
 * data reference at all. Switch row/column needs a data range.
 */
package com.tf.thinkdroid.write.ni.editor;

import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.chart.doc.util.ChartDataHelper;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteEditorContextMenuHandler;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class TFMWriteEditorContextMenuHandler extends WriteEditorContextMenuHandler {

	public TFMWriteEditorContextMenuHandler(AbstractWriteActivity activity) {
		super(activity);
	}
	
	@Override
	public void setChartMenuItems(int order, ContextMenuContainer menu) {
		Resources res = mWriteActivity.getResources();
		WriteEditorView wEditorView = (WriteEditorView) mWriteView;
		ShapeInfo shapeInfo = wEditorView.getMultiShapeBoundsHandler().getActiveTarget();
		// With no active shape, or no registered chart for its id, neither chart button is added
		// and only the superclass runs.
		if (shapeInfo != null) {
			ChartModel chartModel = ChartRegistry.getChart(shapeInfo.mId);
			if(chartModel != null){
				ChartDataRange chartData = ChartDataHelper.getDataRange((ChartElement)chartModel);
				// A chart that has a data reference but no resolvable range gets no edit button. A
				// chart without any reference still gets one.
				if(chartData != null || ((ChartElement)chartModel).getDataReference() == null){
					menu.addMenuButton(order,
							R.id.act_chart_edit_data,
							res.getString(R.string.chart_edit_data),
							R.drawable.contextmenu_chart_edit_data);
				}
				if(chartData != null){
					menu.addMenuButton(order,
							R.id.act_chart_switch_row_column,
							res.getString(R.string.chart_switch_row_column),
							R.drawable.contextmenu_switch_row_column);
				}
			}
		}
		// Runs on every path, so the base chart items are added whether or not the buttons above
		// were.
		super.setChartMenuItems(order, menu);
	}

}
