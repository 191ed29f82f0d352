/*
 * Static helpers that answer questions about a ChartModel from its chart type code and its primary
 * axis group. Everything goes through chart.axisGroup, so a group index other than 0 yields null
 * axes, and the helpers that take a group then report false.
 */
package com.tf.thinkdroid.calcchart.util;

import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartTitleUtil;

/** Reads a chart's axes, border and options as the editor's chart menus and actions use them. */
public final class ChartUtils {

	private ChartUtils() {
	}

	/** The primary axis group (0); a chart here has no secondary one. */
	public static AxisGroup getAxisGroup(ChartModel chart, int index) {
		// Any index but 0 gives null, which getAxis and isAxisVisible pass on as null and false.
		return index == 0 ? chart.axisGroup : null;
	}

	public static Axis getAxis(ChartModel chart, int group, byte index) {
		AxisGroup axisGroup = getAxisGroup(chart, group);
		return axisGroup == null ? null : axisGroup.getAxis(index);
	}

	/** Bars lay the category axis upright and the value axis across. */
	public static boolean isAxisSwapped(ChartModel chart) {
		byte type = chart.getChartType();
		// Codes 7 and 8 are the same two that CalcChartRenderer lays out horizontally.
		return type == 7 || type == 8;
	}

	public static boolean isSwapped(ChartModel chart) {
		return isAxisSwapped(chart);
	}

	/** Whether the axes trade places (AxisTitleAction's question): a bar's category axis stands upright. */
	public static boolean isColorByRow(ChartModel chart) {
		return isAxisSwapped(chart);
	}

	/** The pattern of the chart area's border: 0 for the automatic border, 5 for none. */
	public static int getBorderLineStyle(ChartModel chart) {
		// Without a frame the chart area has the automatic border; otherwise the frame's line
		// pattern is returned as stored.
		return chart.chartArea.frame == null ? 0 : chart.chartArea.frame.lineFormat.pattern;
	}

	public static int getBorderStyle(ChartModel chart) {
		return getBorderLineStyle(chart);
	}

	/** Pies and doughnuts show their slices as percentages. */
	public static boolean supportsPercentage(ChartModel chart) {
		byte type = chart.getChartType();
		return type == 20 || type == 23 || type == 37;
	}

	/** A radar shows no category axis line. */
	public static boolean isAxisless(ChartModel chart) {
		return chart.getChartType() == 39;
	}

	public static boolean isAxisVisible(ChartModel chart, int group, byte index) {
		Axis axis = getAxis(chart, group, index);
		return axis != null && axis.axisLine.isVisible();
	}

	public static String getAxisTitle(ChartModel chart, byte index) {
		// Reads the title from the primary group directly rather than through getAxisGroup, so
		// chart.axisGroup must not be null.
		return ChartTitleUtil.getTitleText(chart.axisGroup.getTitle(index), chart, null);
	}

	public static boolean hasGridlines(ChartModel chart, byte index, boolean major) {
		// Always looks in group 0; major chooses between the axis' major and minor gridlines.
		Axis axis = getAxis(chart, 0, index);
		return axis != null && (major ? axis.majorGridlines : axis.minorGridlines).isVisible();
	}
}
