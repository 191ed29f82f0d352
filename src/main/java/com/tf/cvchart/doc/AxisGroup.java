package com.tf.cvchart.doc;

/**
 * The axes of a chart with their titles, and the chart groups drawn on them. A pie or doughnut
 * has no axes.
 */
public class AxisGroup {

	private final ChartModel chart;
	private Axis[] axes = { new Axis((byte) 0), new Axis((byte) 1) };
	private ChartTitle[] titles = new ChartTitle[2];
	private ChartGroup group = new ChartGroup();

	public AxisGroup(ChartModel chart) {
		this.chart = chart;
	}

	/** The category (0) or value (1) axis, or null when the chart's type has none. */
	public Axis getAxis(byte index) {
		byte type = chart.getChartType();
		return type == 20 || type == 23 || type == 37 ? null : axes[index];
	}

	public ChartTitle getTitle(byte section) {
		return titles[section];
	}

	public void setTitle(byte section, ChartTitle title) {
		titles[section] = title;
	}

	public ChartGroup getChartGroup(int index) {
		return group;
	}

	public ChartGroup getChartFormat(int index) {
		return getChartGroup(index);
	}

	/** This group's axes, titles and chart group, copied for the chart. */
	public AxisGroup copy(ChartModel owner) {
		AxisGroup copy = new AxisGroup(owner);
		for (int i = 0; i < 2; i++) {
			copy.axes[i] = axes[i].copy();
			copy.titles[i] = titles[i] == null ? null : titles[i].copy();
		}
		copy.group = group.copy();
		return copy;
	}
}
