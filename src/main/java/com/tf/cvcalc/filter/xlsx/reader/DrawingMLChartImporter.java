/*
 * Parses a chart part with SAX into a ChartModel. startElement pushes each element's local name on
 * trace, builds series, trendline and axis state itself, and then calls the TagAction registered
 * for that name. characters goes to the action of the innermost open element, and endElement calls
 * that action's end and then pops the trace. Actions share state through axisInformation and
 * through the helpers here for default styles, 3-D views and post-processing. Drawing importers
 * queued in childImporters during the parse run only after the whole part has been read, in the
 * order they were added.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartTitle;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.Frame;
import com.tf.cvchart.doc.Series;
import com.tf.cvchart.doc.UpDownBar;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.Bar3DShapeRec;
import com.tf.cvchart.doc.rec.Chart3DRec;
import com.tf.cvchart.doc.rec.FontIndexRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.TrendlineRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.awt.Color;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a DrawingML chart part (c:chartSpace) into a chart: a SAX handler that keeps the trace of
 * the elements open (by local name) and hands each element to the tag action registered for its
 * name; the actions build the chart's record-level model (chart groups, axes, series, titles)
 * through this importer's state and default styles.
 */
public class DrawingMLChartImporter extends DefaultHandler {

	/** What the actions keep between elements about the chart groups and axes being read. */
	static class AxisInformation {
		/** The axis group (0 primary, 1 secondary) that elements are read into. */
		int currentChartGroupIndex;
		/** The drawing order of the chart group being read. */
		int chartOrder;
		/**
		 * Set together with barDirection through setChartGroupFormatIndex when a chart group
		 * starts.
		 */
		byte chartGroupFormatIndex;
		String barDirection;
		/**
		 * Indexed [axis group][0 category, 1 value]; doPostProcessForChartDoc reads it after the
		 * parse to set maxCross.
		 */
		boolean[][] isAxisAtMaximum = new boolean[2][2];
		/**
		 * Same [axis group][axis] shape as isAxisAtMaximum.
		 */
		char[][] axPosition = new char[2][2];
		/** The crossing of each axis (by id): "min", "max", "autoZero" or a Double. */
		Map<Integer, Object> axisCrossValueMap = new HashMap<Integer, Object>();
		/** The id of the axis that each axis crosses. */
		Map<Axis, Integer> axisCrossAxIdMap = new HashMap<Axis, Integer>();
		/**
		 * Set by startAxis to the group's axis for the axis element being read, or to null when
		 * the group or axis is absent; c:crossAx is only recorded while it is non-null.
		 */
		Axis currentAxisDoc;
		int currentIdx;
		/**
		 * The point index that makeDataPointFormat gives each per-point format after a series' own
		 * one.
		 */
		int currentDataIdx;
		boolean chartLineVisible;
		short upDownBarGap = 150;
		/**
		 * create3DRec uses this rotation only when isRotY is set; otherwise it falls back to its
		 * own defaults.
		 */
		short rotY;
		boolean isRotY;
		boolean isPivot;
		boolean isBarDirectionX;

		/** The chart group format's index of the group that starts (and a bar group's direction). */
		void setChartGroupFormatIndex(byte formatIndex, String barDirection) {
			chartGroupFormatIndex = formatIndex;
			this.barDirection = barDirection;
		}
	}

	final ChartModel chartDoc;
	final AxisInformation axisInformation = new AxisInformation();
	/** The local names of the elements open, outermost first. */
	final List<String> trace = new ArrayList<String>();
	int chartWidth;
	int chartHeight;
	/** The sheet and host shape of the chart, and its part, whose relationships name the chart's drawing part. */
	CVSheet sheet;
	CVHostControlShape hostControlShape;
	/**
	 * Null when built with the one-argument constructor, so getPartImporter then always throws
	 * PartNotFoundException.
	 */
	private PackagePart part;
	/** The importers of the parts that the chart part names (its drawing), run after it. */
	final List<DrawingMLChartDrawingImporter> childImporters = new ArrayList<DrawingMLChartDrawingImporter>();
	/**
	 * One action per local name; a name missing here gets only the built-in handling in
	 * startElement.
	 */
	private final Map<String, TagAction> actions = new HashMap<String, TagAction>();
	/**
	 * Local names of the four axis elements: startAxis handles these, and readAxisCrossing handles
	 * their children that carry a val attribute.
	 */
	private static final List<String> AXES = java.util.Arrays.asList("catAx", "dateAx", "serAx", "valAx");
	/** The axes read in the plot area, and the id of the one being read. */
	private int axesRead;
	/**
	 * Set by an axis' c:axId; the c:crosses or c:crossesAt that follow are keyed by it, so c:axId
	 * has to come before them within the axis.
	 */
	private Integer currentAxisId;

	/**
	 * Every action gets this importer so it can reach the chart, axisInformation and the helpers
	 * below.
	 */
	public DrawingMLChartImporter(ChartModel chartDoc) {
		this.chartDoc = chartDoc;
		actions.put("axPos", new TagAxPosAction(this));
		actions.put("backward", new TagBackwardAction(this));
		actions.put("bar3DChart", new TagBar3DChartAction(this));
		actions.put("barDir", new TagBarDirAction(this));
		actions.put("baseTimeUnit", new TagBaseTimeUnitAction(this));
		actions.put("bubble3D", new TagBubble3DAction(this));
		actions.put("bubbleChart", new TagBubbleChartAction(this));
		actions.put("bubbleScale", new TagBubbleScaleAction(this));
		actions.put("bubbleSize", new TagBubbleSizeAction(this));
		actions.put("cat", new TagCatAction(this));
		actions.put("chart", new TagChartAction(this));
		actions.put("numLit", new TagNumLitAction(this));
		actions.put("ofPieChart", new TagOfPieChartAction(this));
		actions.put("ofPieType", new TagOfPieTypeAction(this));
		actions.put("order", new TagOrderAction(this));
		actions.put("orientation", new TagOrientationAction(this));
		actions.put("overlap", new TagOverlapAction(this));
		actions.put("period", new TagPeriodAction(this));
		actions.put("pictureFormat", new TagPictureFormatAction(this));
		actions.put("pie3DChart", new TagPie3DChartAction(this));
		actions.put("pieChart", new TagPieChartAction(this));
		actions.put("plotArea", new TagPlotAreaAction(this));
		actions.put("ptCount", new TagPtCountAction(this));
		actions.put("radarChart", new TagRadarChartAction(this));
		actions.put("strLit", new TagStrLitAction(this));
		actions.put("surface3DChart", new TagSurface3DChartAction(this));
		actions.put("surfaceChart", new TagSurfaceChartAction(this));
		actions.put("symbol", new TagSymbolAction(this));
		actions.put("tickLblPos", new TagTickLblPosAction(this));
		actions.put("tickLblSkip", new TagTickLblSkipAction(this));
		actions.put("tickMarkSkip", new TagTickMarkSkipAction(this));
		actions.put("title", new TagTitleAction(this));
		actions.put("trendlineType", new TagTrendlineTypeAction(this));
		actions.put("upBars", new TagUpBarsAction(this));
		actions.put("userShapes", new TagUserShapesAction(this));
	}

	/** A chart of the host shape on the sheet, read from the package part. */
	public DrawingMLChartImporter(ChartModel chartDoc, CVSheet sheet, CVHostControlShape hostControlShape, PackagePart part) {
		this(chartDoc);
		this.sheet = sheet;
		this.hostControlShape = hostControlShape;
		this.part = part;
	}

	/** Reads the chart part from the stream into the chart, then the parts it names. */
	public void doImport(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// startElement matches on local names; a parser that is not namespace-aware may report
		// them empty, and then no action or axis rule would ever match.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(in, this);
		// Children run only after the chart part is fully parsed; an exception from one stops the
		// rest and propagates to the caller.
		for (DrawingMLChartDrawingImporter child : childImporters)
			child.doImport();
	}

	/** The importer of the part that the chart part's relationship of the id names (of the content type, or any). */
	DrawingMLChartDrawingImporter getPartImporter(String contentType, String id, CVSheet sheet) throws PartNotFoundException {
		try {
			// A missing part or an unknown id leaves target null, which ends in
			// PartNotFoundException.
			PackageRelationship relationship = part == null ? null : part.getRelationship(id);
			PackagePart target = relationship == null ? null : part.getRelatedPart(relationship);
			// A null contentType accepts a related part of any content type.
			if (target == null || contentType != null && !contentType.equals(target.getContentType()))
				throw new PartNotFoundException(id);
			// The stream is opened now but is read only when the child's doImport runs.
			return new DrawingMLChartDrawingImporter(target.getInputStream(), sheet);
		} catch (InvalidFormatException | java.io.IOException e) {
			// Format and I/O failures are rethrown as PartNotFoundException carrying the id and
			// the cause's message.
			throw new PartNotFoundException(id + ": " + e.getMessage());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Pushed first so that getParent and getAncestor, called from the actions, already see
		// this element as the innermost one.
		trace.add(localName);
		// the series and trendline entries that the actions within them add to;
		if (localName.equals("ser")) {
			Series series = new Series(chartDoc);
			// The series belongs to the chart group being read; seriesOfLastGroup finds it later
			// as chartOrder - 1, once chartOrder has moved past the group.
			series.serToChart.chartGroupIndex = axisInformation.chartOrder;
			chartDoc.allSeries.items.add(series);
			chartDoc.series.items.add(series);
			// On a fresh series this makes the series' own format; its seriesIndex is the series'
			// position in the chart, so the third series read gets 2.
			makeDataPointFormat(series).dataFormatRec.seriesIndex = (short) (chartDoc.getSeriesCount() - 1);
		} else if (localName.equals("trendline")) {
			Series trendline = new Series(chartDoc);
			trendline.trendlineRec = new TrendlineRec();
			// Trendlines go into allSeries and trendlines but not into series, so
			// adjustSeriesOrder and the default styles never touch them.
			chartDoc.allSeries.items.add(trendline);
			chartDoc.trendlines.items.add(trendline);
		} else if (AXES.contains(localName))
			// the axis, and the crossings that the plot area's end applies
			startAxis(localName);
		else if (AXES.contains(getParent()) && attributes.getValue("val") != null)
			readAxisCrossing(localName, attributes.getValue("val"));
		// The action runs after the built-in handling, so inside a ser element the new series
		// already exists; a runtime failure is logged and the parse goes on.
		TagAction action = actions.get(localName);
		if (action != null)
			try {
				action.start(localName, attributes);
			} catch (RuntimeException e) {
				TFLog.error(TFLog.Category.CALC, localName + ": " + e, e);
			}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The text goes to the innermost element's action; SAX may deliver one text in several
		// chunks, so an action can see it in pieces.
		TagAction action = trace.isEmpty() ? null : actions.get(trace.get(trace.size() - 1));
		if (action != null)
			action.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The element is still on the trace while its end action runs; it is popped only
		// afterwards.
		TagAction action = actions.get(localName);
		if (action != null)
			try {
				action.end(localName);
			} catch (RuntimeException e) {
				TFLog.error(TFLog.Category.CALC, localName + ": " + e, e);
			}
		trace.remove(trace.size() - 1);
	}

	/**
	 * The axis that an axis element gives: a category or date axis the category axis (0), a series
	 * axis the series axis (2), a value axis the value axis (1), or the first axis (0) when it comes
	 * first in the plot area (a scatter or bubble chart's x axis), which then has a value scale.
	 */
	private void startAxis(String name) {
		AxisGroup group = chartDoc.getAxisGroup(axisInformation.currentChartGroupIndex);
		// axesRead counts every axis element in the part. For catAx then valAx, catAx gets 0 and
		// valAx (axesRead 1) gets 1. In a scatter chart the first valAx (axesRead 0) gets 0 and
		// the second gets 1. serAx always gets 2.
		byte index = (byte) (name.equals("serAx") ? 2 : name.equals("valAx") && axesRead > 0 ? 1 : 0);
		axesRead++;
		Axis axis = group == null ? null : group.getAxis(index);
		// A value axis placed at index 0 with no value range gets one and drops its category
		// range, so that axis is given a value scale.
		if (axis != null && name.equals("valAx") && axis.valueRange == null) {
			axis.valueRange = new ValueRangeRec();
			axis.categoryRange = null;
		}
		axisInformation.currentAxisDoc = axis;
	}

	/** An axis' id, the id of the axis it crosses, and where it crosses that one (c:crosses or c:crossesAt), for the plot area's end. */
	private void readAxisCrossing(String name, String val) {
		try {
			// A malformed number is logged and that entry is dropped; the other crossings stay.
			if (name.equals("axId"))
				currentAxisId = Integer.valueOf(val);
			else if (name.equals("crossAx") && axisInformation.currentAxisDoc != null)
				axisInformation.axisCrossAxIdMap.put(axisInformation.currentAxisDoc, Integer.valueOf(val));
			else if (name.equals("crosses"))
				axisInformation.axisCrossValueMap.put(currentAxisId, val);
			else if (name.equals("crossesAt"))
				axisInformation.axisCrossValueMap.put(currentAxisId, Double.valueOf(val));
		} catch (NumberFormatException e) {
			TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	/** The element that holds the current one ("" for the root). */
	String getParent() {
		// With trace [chartSpace, chart, plotArea] this returns "chart".
		return trace.size() < 2 ? "" : trace.get(trace.size() - 2);
	}

	/** The element that holds the current one's parent ("" for none). */
	String getAncestor() {
		return trace.size() < 3 ? "" : trace.get(trace.size() - 3);
	}

	/**
	 * A new format for the series: its own when it has none yet, else one for the point being
	 * read. A series' own format holds its 3-D bar shape.
	 */
	DataPointFormat makeDataPointFormat(Series series) {
		DataPointFormat format = new DataPointFormat(chartDoc);
		// The first format made for a series becomes its own format; every later one is stored as
		// a point format under currentDataIdx.
		if (series.dataPointFormat == null) {
			format.bar3DShape = new Bar3DShapeRec();
			series.dataPointFormat = format;
		} else {
			format.dataFormatRec.pointIndex = (short) axisInformation.currentDataIdx;
			series.points.put(axisInformation.currentDataIdx, format);
		}
		return format;
	}

	/** The 3-D view of a chart group of the format index (4 pie: seen from 30 degrees above, 0 bar, 10 surface: 20 degrees turned, 15 above). */
	Chart3DRec create3DRec(byte formatIndex) {
		Chart3DRec view = new Chart3DRec();
		// If isRotY is unset, a pie (index 4) gets rotation 0 and elevation 30, and any other
		// index gets rotation 20 and elevation 15.
		view.rotation = axisInformation.isRotY ? axisInformation.rotY : (short) (formatIndex == 4 ? 0 : 20);
		view.elevation = (short) (formatIndex == 4 ? 30 : 15);
		view.perspective = 30;
		view.heightPercent = 100;
		view.depthPercent = 100;
		view.gap = 150;
		return view;
	}

	/** A date axis' units before the part gives them: days, steps of one, all automatic. */
	void setAxcExtRecDefaultUnit(AxcExtRec axcExt) {
		axcExt.baseUnit = 0;
		axcExt.majorUnit = 1;
		axcExt.minorUnit = 1;
		axcExt.autoBaseUnit = true;
		axcExt.autoMajor = true;
		axcExt.autoMinor = true;
	}

	/** The plot area's frame on the axis group, plain until the part gives its look. */
	void initPlotAreaFrame(AxisGroup axisGroup) {
		// Replaces any frame the axis group already had.
		axisGroup.frameDoc = new Frame(chartDoc);
	}

	/** Puts the series in the order that their c:order gives. */
	void adjustSeriesOrder() {
		// Collections.sort is stable, so series with equal c:order values keep their read order.
		// Each series read here got its own format in startElement.
		Collections.sort(chartDoc.series.items, new Comparator<Series>() {
			public int compare(Series a, Series b) {
				return a.dataPointFormat.dataFormatRec.seriesOrder - b.dataPointFormat.dataFormatRec.seriesOrder;
			}
		});
	}

	/** The series of the chart group just read (its order is past it now). */
	private List<Series> seriesOfLastGroup() {
		List<Series> list = new ArrayList<Series>();
		// For example, after the second group ends chartOrder is 2, so this picks the series whose
		// chartGroupIndex is 1.
		for (Series series : chartDoc.series.items)
			if (series.serToChart.chartGroupIndex == axisInformation.chartOrder - 1)
				list.add(series);
		return list;
	}

	/** The default style of filled points: automatic fill with an automatic border. */
	void applyDefaultStyleToDataPoints_Fills2D() {
		applyDefaultStyleToDataPoints(true, true);
	}

	/** The default style of 3-D points: automatic fill, no border. */
	void applyDefaultStyleToDataPoints_Fills3D() {
		applyDefaultStyleToDataPoints(true, false);
	}

	/** The default style of lines with markers: automatic line and markers, no fill. */
	void applyDefaultStyleToDataPoints_Lines_Markers() {
		applyDefaultStyleToDataPoints(false, true);
		// Markers are added after the fill and line defaults and only where the part gave none.
		for (Series series : seriesOfLastGroup())
			if (series.dataPointFormat.markerFormat == null)
				series.dataPointFormat.markerFormat = getDefaultMarkerFormatRec();
	}

	private void applyDefaultStyleToDataPoints(boolean filled, boolean line) {
		for (Series series : seriesOfLastGroup()) {
			DataPointFormat format = series.dataPointFormat;
			// Only missing records are created, so any format the part gave is kept; the pattern
			// is 1 when filled and 0 for none.
			if (format.areaFormat == null) {
				format.areaFormat = new AreaFormatRec();
				format.areaFormat.isAuto = filled;
				format.areaFormat.pattern = (short) (filled ? 1 : 0);
			}
			if (format.lineFormat == null)
				format.lineFormat = new LineFormatRec(line);
		}
	}

	/** The data labels stand on the chart group: the series here keep none of their own to make visible. */
	void adjustVisibleEntireDataLabel() {
	}

	/** The 3-D floor and walls: no border, no fill. */
	void applyDefaultStyleToFloorAndWalls(Axis axis) {
		axis.lineFormat.setVisible(false);
		axis.areaFormat.isAuto = false;
		axis.areaFormat.pattern = 0;
	}

	/** A frame with no border, fill or effect. */
	void applyDefaultStyleNoLineNoFillNoEffectToFrame(Frame frame) {
		frame.lineFormat.setVisible(false);
		frame.areaFormat.isAuto = false;
		frame.areaFormat.pattern = 0;
	}

	/** Up bars white, down bars black, each with an automatic border. */
	void applyDefaultStyleToUpDownBars(UpDownBar bars, boolean up) {
		bars.lineFormat.setVisible(true);
		bars.areaFormat.isAuto = false;
		bars.areaFormat.pattern = 1;
		// Colours are 0xRRGGBB ints.
		bars.areaFormat.foreColor = up ? 0xFFFFFF : 0x000000;
	}

	/** A text in the chart's default font (whose colour is the theme's text colour). */
	void applyDefaultStyleFontColorToTextDoc(ChartTitle text) {
		// An existing font record is kept.
		if (text.fontRec == null)
			text.fontRec = new FontIndexRec();
	}

	/** Whether another module (the spreadsheet filter module of the secondary dex) reads older charts' areas: not here. */
	boolean isAnotherModuleSupported() {
		return false;
	}

	/** The default border of the chart area or a data table (a line), or of the floor (none). */
	void applyDefaultLineStyleToFloorNChartAreaNDataTable(DrawingTheme theme, LineFormatRec lineFormat, boolean floor) {
		lineFormat.setVisible(!floor);
	}

	/**
	 * Fills the area in the theme's fill style: solid in the style's colour, else in the colour of
	 * its style reference, else in the default colour; none for a style without fill. The style is
	 * kept as the area's fill effect.
	 */
	FillFormatContext makeFillEffectFormatNsetAreaFormatColor(FillFormatContext fill, Color defaultColor, Color styleColor, AreaFormatRec areaFormat) {
		// Precedence is the fill's own colour, then styleColor, then defaultColor.
		Color color = fill.color != null ? fill.color : styleColor != null ? styleColor : defaultColor;
		areaFormat.isAuto = false;
		areaFormat.pattern = (short) (fill.filled ? 1 : 0);
		// getRGB carries alpha in its top byte; the mask keeps only RGB, so an opaque red
		// 0xFFFF0000 becomes 0xFF0000.
		areaFormat.foreColor = color.getRGB() & 0xFFFFFF;
		return fill;
	}

	/** The axis group that the chart groups are read into, made when the chart has none there yet. */
	void addNewChartGroup() {
		if (chartDoc.getAxisGroup(axisInformation.currentChartGroupIndex) == null)
			chartDoc.secondAxisGroup = new AxisGroup(chartDoc);
	}

	/**
	 * Once the chart is read: an axis that c:axPos puts at the far side (right or top) is crossed
	 * by the other axis at that one's maximum.
	 */
	void doPostProcessForChartDoc() {
		// Covers the primary (0) and secondary (1) axis groups; a missing group is skipped.
		for (int i = 0; i < 2; i++) {
			AxisGroup group = chartDoc.getAxisGroup(i);
			if (group == null)
				continue;
			Axis category = group.getAxis((byte) 0);
			Axis value = group.getAxis((byte) 1);
			// Flag index 1 marks the value axis and index 0 the category axis, and each needs its
			// range record to be set.
			if (axisInformation.isAxisAtMaximum[i][1] && value != null && value.valueRange != null)
				value.valueRange.maxCross = true;
			if (axisInformation.isAxisAtMaximum[i][0] && category != null && category.categoryRange != null)
				category.categoryRange.maxCross = true;
		}
	}

	/** An automatic marker. */
	MarkerFormatRec getDefaultMarkerFormatRec() {
		return new MarkerFormatRec();
	}
}
