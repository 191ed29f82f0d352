/*
 * Sets whether the chart style item in the chart S-popup tab is enabled. The item is disabled
 * first, then enabled again only when value is true, the active shape maps to a registered chart,
 * and ChartStyles recognizes that chart's resolved type.
 */
package com.tf.thinkdroid.write.ni.editor;

import com.estrong.office.document.editor.global.R;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteEditorStatusManager;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class TFMWriteEditorStatusManager extends WriteEditorStatusManager {

	public TFMWriteEditorStatusManager(AbstractWriteActivity writeActivity, WriteInterface nativeInterface){
		super(writeActivity, nativeInterface);
	}

	protected void updateNewSPopupChartTab(boolean value){
		WriteEditorView wView = (WriteEditorView) mWriteActivity.getWriteView();
		BasePopupView tuple = mWriteEditorUIManager.getSPopupManager().getPopupView(mWriteEditorUIManager.getSpopupChartMenuId());
		// Disabling first on each call means any failed check below leaves the item off. For
		// example, passing value false keeps it disabled even for a valid chart.
		tuple.setItemEnabled(R.id.act_chart_style, false);
		ShapeInfo shapeInfo = wView.getMultiShapeBoundsHandler().getActiveTarget();
		// When no shape is active, or its id has no registered chart, the item stays disabled.
		if(shapeInfo != null){
			ChartModel  chartModel = ChartRegistry.getChart(shapeInfo.mId);
		
			if(chartModel != null){
				if(value){
					byte type = ChartTypeResolver.getChartType(chartModel);
					if(ChartStyles.isChartType(type)){
						tuple.setItemEnabled(R.id.act_chart_style, true);
					}
				}
			}
		}
	}
}
