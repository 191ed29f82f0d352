/*
 * Keeps the three axes and titles of one axis group, and its chart groups. getAxis asks the owning
 * chart's type on every call, so the same group hides or shows its axes as the type changes. Until
 * a group is added, getChartGroup hands out one default group, and the first group added inherits
 * that group's legend and label flags.
 */
package com.tf.cvchart.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The axes of a chart with their titles, and the chart groups drawn on them. A pie or doughnut
 * has no axes.
 */
public class AxisGroup {

	private final ChartModel chart;
	/**
	 * The category and value axes exist from the start; the series axis stays null until setAxis
	 * gives one.
	 */
	private Axis[] axes = { new Axis((byte) 0), new Axis((byte) 1), null };
	private ChartTitle[] titles = new ChartTitle[3];
	private ChartGroup group = new ChartGroup();
	/** The chart groups read into this axis group, in the order read (none: the one default group). */
	public final List<ChartGroup> chartGroups = new ArrayList<ChartGroup>();
	/** The plot area's frame. */
	public Frame frameDoc;

	public AxisGroup(ChartModel chart) {
		this.chart = chart;
	}

	/** The category (0), value (1) or series (2) axis, or null when the chart's type has none. */
	public Axis getAxis(byte index) {
		byte type = chart.getChartType();
		// For the three type codes listed, every index gives null; otherwise an index above 2
		// throws ArrayIndexOutOfBoundsException.
		return type == 20 || type == 23 || type == 37 ? null : axes[index];
	}

	public void setAxis(byte index, Axis axis) {
		axes[index] = axis;
	}

	public ChartTitle getTitle(byte section) {
		return titles[section];
	}

	public void setTitle(byte section, ChartTitle title) {
		titles[section] = title;
	}

	public ChartGroup getChartGroup(int index) {
		// With no groups added, every index returns the default group; after that, an index
		// outside the list throws.
		return chartGroups.isEmpty() ? group : chartGroups.get(index);
	}

	/** Adds a chart group; the first one read takes the default group's legend and data labels. */
	public void addChartGroup(ChartGroup chartGroup) {
		if (chartGroups.isEmpty()) {
			chartGroup.legend = group.legend;
			chartGroup.showSeriesName = group.showSeriesName;
			chartGroup.showCategoryName = group.showCategoryName;
			chartGroup.showValue = group.showValue;
			chartGroup.showPercentage = group.showPercentage;
			// The added group replaces the default, so copy and getChartGroup(0) both return this
			// same object.
			group = chartGroup;
		}
		chartGroups.add(chartGroup);
	}

	public ChartGroup getChartFormat(int index) {
		return getChartGroup(index);
	}

	/** This group's axes, titles and chart group, copied for the chart. */
	public AxisGroup copy(ChartModel owner) {
		AxisGroup copy = new AxisGroup(owner);
		for (int i = 0; i < 2; i++) {
			copy.axes[i] = axes[i] == null ? null : axes[i].copy();
			copy.titles[i] = titles[i] == null ? null : titles[i].copy();
		}
		copy.group = group.copy();
		return copy;
	}
}
