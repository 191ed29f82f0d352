/*
 * An undo step for one chart. storeChartBefore and end each clone the chart; undo or redo copies
 * the matching clone back into the same chart object, then sends a shapeProperties change that
 * carries that chart.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartModel;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A change of a chart on a sheet: storeChartBefore keeps the chart as it was, end as it became;
 * undo and redo put one or the other back into the chart and redraw it.
 */
public class ChartDocEdit extends AbstractUndoableEdit {

	private final CalcViewerActivity activity;
	private final CVSheet sheet;
	private final ChartModel chart;
	private ChartModel before;
	private ChartModel after;

	public ChartDocEdit(CalcViewerActivity activity, CVSheet sheet, ChartModel chart) {
		this.activity = activity;
		this.sheet = sheet;
		this.chart = chart;
	}

	public void storeChartBefore() {
		// A clone, so later edits to the chart leave this state as it was.
		before = (ChartModel) chart.clone();
	}

	public void end() {
		after = (ChartModel) chart.clone();
	}

	@Override
	public void undo() {
		super.undo();
		// Copied into the existing chart rather than swapped for it, so anything that holds this
		// chart sees the restored state.
		before.copyTo(chart);
		changed();
	}

	@Override
	public void redo() {
		super.redo();
		after.copyTo(chart);
		changed();
	}

	private void changed() {
		CVMutableEvent event = CVMutableEvent.obtain(sheet, "shapeProperties", null, chart);
		activity.propertyChange(event);
		event.recycle();
	}
}
