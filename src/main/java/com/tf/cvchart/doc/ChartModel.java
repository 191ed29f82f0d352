/*
 * Is both the drawing of a chart's shapes and the chart as hosted content. The editor's settings
 * sit in private fields behind accessors, while records read from a chart part go straight into
 * public fields. Series lookups use three lists filled in read order, and chart group lookups walk
 * both axis groups by drawing order. clone and copyTo copy the type, style, data, orientation,
 * title, border and primary axes.
 */
package com.tf.cvchart.doc;

import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.rec.SheetPropertiesRec;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme;
import com.tf.spreadsheet.doc.ChartDataRange;

/**
 * A chart that a sheet hosts in a host control shape: its type (one of the codes that
 * ChartStyles lists), its style within the type, the cells that its data comes from and whether
 * each row or each column of them is a series; its title, border, axes, gridlines, legend and data
 * labels as the editor sets them.
 */
public class ChartModel extends ChartDoc implements HostControlContent, Cloneable {

	private byte chartType;
	/**
	 * A new chart starts at style 1 of its type.
	 */
	private byte chartStyle = 1;
	private ChartDataRange dataSource;
	private boolean seriesInRows;
	/** The chart's title, or null when it has none. */
	public ChartTitle title;
	public ChartArea chartArea = new ChartArea();
	/** The primary axes with their titles, gridlines and the legend and data labels of their series. */
	public AxisGroup axisGroup = new AxisGroup(this);
	/** The secondary axes, when a chart part gives them. */
	public AxisGroup secondAxisGroup;
	/** As read from a chart part: every series entry (series and trendlines), the series, the trendlines. */
	public SeriesList allSeries = new SeriesList();
	public SeriesList series = new SeriesList();
	public SeriesList trendlines = new SeriesList();
	/** As read from a chart part: its view, default texts and sheet properties, and the version of the program that wrote it (0 unknown). */
	public ChartView chartView;
	public DefaultText defaultText = new DefaultText(this);
	public DefaultText secondDefaultText;
	public SheetPropertiesRec sheetProperties = new SheetPropertiesRec();
	public int fileVersion;
	private DrawingTheme theme;
	/** The workbook that the chart's shapes are read for, once bound. */
	public com.tf.spreadsheet.doc.SpreadsheetDocument book;

	/** The chart's area: its border (null for the automatic one). */
	public static class ChartArea {
		public ChartFrame frame;
	}

	/** Binds the chart, as the drawing of its shapes, to the workbook; the chart is one sheet's (sheets: 1). */
	public void initBook(com.tf.spreadsheet.doc.SpreadsheetDocument book, int sheets) {
		// Stores the workbook in book, which stays null until this is called.
		this.book = book;
	}

	/** The theme of the workbook the chart is in, or null. */
	public DrawingTheme getTheme() {
		return theme;
	}

	public void setTheme(DrawingTheme theme) {
		this.theme = theme;
	}

	/** The primary (0) or secondary (1) axis group; null for a secondary one the chart does not have. */
	public AxisGroup getAxisGroup(int index) {
		// Any index other than 0 gives the secondary group, which is null unless a reader set it.
		return index == 0 ? axisGroup : secondAxisGroup;
	}

	/** The chart group drawn in the order, or null. */
	public ChartGroup getChartGroup(int drawingOrder) {
		// Checks the primary list, then the secondary one, and the first match wins, so a
		// duplicate drawing order hides later groups. A default group that was never added is not
		// found.
		for (int i = 0; i < 2; i++)
			if (getAxisGroup(i) != null)
				for (ChartGroup group : getAxisGroup(i).chartGroups)
					if (group.formatRec.drawingOrder == drawingOrder)
						return group;
		return null;
	}

	public int getSeriesCount() {
		return series.items.size();
	}

	public Series getSeries(int index) {
		// Counts and indexes cover series only; trendlines have their own list, and both kinds sit
		// in allSeries.
		return series.items.get(index);
	}

	/** A series entry (a series or a trendline) in the order read. */
	public Series getSeriesEntry(int index) {
		return allSeries.items.get(index);
	}

	public Series getTrendline(int index) {
		return trendlines.items.get(index);
	}

	public byte getChartType() {
		return chartType;
	}

	public void setChartType(byte chartType) {
		this.chartType = chartType;
	}

	public byte getChartStyle() {
		return chartStyle;
	}

	public void setChartStyle(byte chartStyle) {
		this.chartStyle = chartStyle;
	}

	/** The cells that the chart is drawn from, or null when the chart has no data source. */
	public ChartDataRange getDataSource() {
		return dataSource;
	}

	public void setDataSource(ChartDataRange dataSource) {
		this.dataSource = dataSource;
	}

	public boolean isSeriesInRows() {
		return seriesInRows;
	}

	public void setSeriesInRows(boolean seriesInRows) {
		this.seriesInRows = seriesInRows;
	}

	/** Puts this chart's type, style, data and orientation into the other chart. */
	public void copyTo(ChartModel other) {
		other.chartType = chartType;
		other.chartStyle = chartStyle;
		// The other chart gets its own copies, not shared objects, of the data range, title,
		// border and axis group.
		other.dataSource = dataSource == null ? null : dataSource.copy();
		other.seriesInRows = seriesInRows;
		other.title = title == null ? null : title.copy();
		other.chartArea = new ChartArea();
		other.chartArea.frame = chartArea.frame == null ? null : chartArea.frame.copy();
		// The axis group copy is owned by the other chart, so its axes follow that chart's type.
		other.axisGroup = axisGroup.copy(other);
	}

	@Override
	public Object clone() {
		try {
			// copyTo then replaces the title, border, primary axes and data range with copies of
			// their own.
			ChartModel copy = (ChartModel) super.clone();
			copyTo(copy);
			return copy;
		} catch (CloneNotSupportedException e) {
			// ChartModel is Cloneable, and this turns the checked exception into an error.
			throw new InternalError(e.toString());
		}
	}
}
