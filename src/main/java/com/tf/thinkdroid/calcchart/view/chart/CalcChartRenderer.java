/*
 * prepare reads the chart's first data range into seriesNames, categories and values, and paint
 * draws from those arrays every time it runs. prepare must therefore run first, and again whenever
 * the cells change; until then only the background, border and title appear. draw calls paint and
 * then lays the chart's shapes over it. Inside paint one RectF, the plot, shrinks as the title,
 * the legend and the axis titles each take their room. The type code then picks drawPie, drawRadar
 * or drawXY for what is left. One Paint is shared by every step, so each sets its own style and
 * colour before drawing.
 */
package com.tf.thinkdroid.calcchart.view.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.Axis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.Legend;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.drawing.view.ShapeViewFactoryBase;

import java.awt.Rectangle;

/**
 * Draws a chart of a sheet into a rectangle: the series read from the chart's data cells (a
 * first row and column of text are the series names and the categories) drawn as the chart's type
 * (the codes that ChartStyles lists: columns, bars, lines, areas, stacked or not, scatter, pie,
 * exploded pie, doughnut, radar) with its title, axes, gridlines, data labels and legend as the
 * chart sets them, each axis' title beside it, then the chart's own
 * shapes, each placed by its bounds within the chart. The data sheet holds the data; the target
 * sheet is where the chart lies.
 */
public class CalcChartRenderer {

	/** Series colours; the chart's style starts the cycle further on. */
	private static final int[] COLORS = { 0xff4f81bd, 0xffc0504d, 0xff9bbb59, 0xff8064a2, 0xff4bacc6, 0xfff79646 };

	private final ChartModel chart;
	private final CVSheet dataSheet;
	private final CVSheet targetSheet;
	/**
	 * Makes a view for each of the chart's own shapes in draw.
	 */
	private final ShapeViewFactoryBase factory = new ShapeViewFactoryBase();
	/**
	 * Shared by all drawing steps; text align is set back to LEFT after each centred text, as the
	 * other steps expect it.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Empty until prepare fills them, so paint draws no series before then.
	 */
	private String[] seriesNames = new String[0];
	private String[] categories = new String[0];
	/** values[series][category] */
	private double[][] values = new double[0][0];

	public CalcChartRenderer(ChartModel chart, CVSheet dataSheet, CVSheet targetSheet) {
		this.chart = chart;
		this.dataSheet = dataSheet;
		this.targetSheet = targetSheet;
	}

	/** A chart on a drawing (a chart's own shapes aside) drawn from the sheet. */
	public CalcChartRenderer(ChartModel chart, com.tf.drawing.DrawingDocument container, com.tf.spreadsheet.doc.ChartActionInfo sheet) {
		// The one ChartActionInfo is cast to CVSheet and serves as both data and target sheet; an
		// object of another class throws ClassCastException.
		this(chart, (CVSheet) sheet, (CVSheet) sheet);
	}

	/** Reads the series from the chart's data cells. */
	public void prepare() {
		ChartDataRange source = chart.getDataSource();
		// With no data the arrays keep what they held, which is empty on a first call.
		if (source == null || source.size() == 0 || dataSheet == null) {
			return;
		}
		// The range's sheet index picks the data sheet from the book; without a book the data
		// sheet is read as given.
		CVSheet sheet = dataSheet.getBook() == null ? dataSheet : dataSheet.getBook().getSheet(source.getSheetIndex(dataSheet.getBook()));
		// Only the first normalized range is read.
		CellRange r = source.getNormalized().get(0);
		boolean labelRow = false;
		boolean labelColumn = false;
		// The top-left cell is skipped. Any text in the rest of the first row makes it the label
		// row, and any text in the rest of the first column makes it the label column.
		for (int c = r.firstCol + 1; c <= r.lastCol; c++)
			labelRow |= sheet.hasStringValue(r.firstRow, c);
		for (int row = r.firstRow + 1; row <= r.lastRow; row++)
			labelColumn |= sheet.hasStringValue(row, r.firstCol);
		// Example: a range from row 0, column 0 to row 2, column 2 with text in both the first row
		// and the first column gives firstRow 1 and firstCol 1. With series in columns that yields
		// 2 series of 2 categories.
		int firstRow = r.firstRow + (labelRow ? 1 : 0);
		int firstCol = r.firstCol + (labelColumn ? 1 : 0);
		boolean inRows = chart.isSeriesInRows();
		int seriesCount = inRows ? r.lastRow - firstRow + 1 : r.lastCol - firstCol + 1;
		int categoryCount = inRows ? r.lastCol - firstCol + 1 : r.lastRow - firstRow + 1;
		// Counts are clamped at zero so the arrays are never made with a negative size.
		seriesNames = new String[Math.max(seriesCount, 0)];
		categories = new String[Math.max(categoryCount, 0)];
		values = new double[seriesNames.length][categories.length];
		for (int s = 0; s < seriesNames.length; s++) {
			boolean named = inRows ? labelColumn : labelRow;
			// Without the matching label row or column the names are "Series 1", "Series 2" and so
			// on.
			seriesNames[s] = named ? (inRows ? sheet.getCellText(firstRow + s, r.firstCol) : sheet.getCellText(r.firstRow, firstCol + s))
					: "Series " + (s + 1);
			for (int k = 0; k < categories.length; k++) {
				int row = inRows ? firstRow + s : firstRow + k;
				int col = inRows ? firstCol + k : firstCol + s;
				// Text and empty cells count as 0, so they draw as zero rather than being skipped.
				values[s][k] = sheet.hasStringValue(row, col) || sheet.isEmptyCell(row, col) ? 0 : sheet.getNumericValue(row, col);
			}
		}
		for (int k = 0; k < categories.length; k++) {
			boolean named = inRows ? labelRow : labelColumn;
			// Categories likewise default to "1", "2" and so on.
			categories[k] = named ? (inRows ? sheet.getCellText(r.firstRow, firstCol + k) : sheet.getCellText(firstRow + k, r.firstCol))
					: String.valueOf(k + 1);
		}
	}

	/** Draws the chart and then its own shapes. */
	public void draw(Canvas canvas, int x, int y, int width, int height) {
		// The chart comes first so its own shapes lie on top.
		paint(canvas, x, y, width, height);
		Rectangle whole = new Rectangle(x, y, width, height);
		ShapeList shapes = chart.getShapes();
		for (int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			// Child bounds are turned into absolute ones within the chart's rectangle; any other
			// bounds make the shape fill the whole chart.
			Rectangle r = shape.getBounds() instanceof ChildBounds ? ((ChildBounds) shape.getBounds()).toAbsolute(whole) : whole;
			RectF rect = new RectF(r.x, r.y, r.x + r.width, r.y + r.height);
			// Each shape is clipped to the chart's rectangle and drawn at scale 1.
			factory.createShapeView(shape).draw(canvas, new Rect(x, y, x + width, y + height), rect, 1f);
		}
	}

	/** Draws the chart: its background, series, axes and legend. */
	public void paint(Canvas canvas, int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		// The border is drawn when there is no frame or the frame's line is visible. The -1 keeps
		// the stroke's right and bottom edges inside the rectangle.
		if (chart.chartArea.frame == null || chart.chartArea.frame.lineFormat.isVisible())
			canvas.drawRect(x, y, x + width - 1, y + height - 1, paint);
		// Text and padding scale with the shorter side: a 400 by 300 chart gets text size 15 and
		// pad 15. Small charts have floors of 8 and 4.
		paint.setTextSize(Math.max(8f, Math.min(width, height) / 20f));
		int pad = Math.max(4, Math.min(width, height) / 20);
		RectF plot = new RectF(x + pad, y + pad, x + width - pad, y + height - pad);
		String title = ChartTitleUtil.getTitleText(chart.title, chart, null);
		// An empty title takes no room; otherwise the plot loses 1.6 text heights at its top.
		if (title.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, x + width / 2f, plot.top + paint.getTextSize(), paint);
			paint.setTextAlign(Paint.Align.LEFT);
			plot.top += paint.getTextSize() * 1.6f;
		}
		// With no series or no categories only the background, border and title are drawn.
		if (values.length > 0 && categories.length > 0) {
			byte type = chart.getChartType();
			boolean pie = type == 20 || type == 23 || type == 37;
			// The first chart group's legend decides whether a legend is drawn.
			Legend legend = chart.axisGroup.getChartGroup(0).legend;
			if (legend != null)
				drawLegend(canvas, pie ? categories : seriesNames, legend.layout.position, plot, pad);
			if (pie) {
				drawPie(canvas, plot, type);
			} else if (type == 39) {
				drawRadar(canvas, plot);
			} else {
				drawXY(canvas, plot, type);
			}
		}
	}

	private int color(int index) {
		// Colours cycle through six, shifted by the chart style. Style 1 starts at the first
		// colour; style 3 starts at the third, since (0 + 3 - 1 + 6) % 6 = 2. Adding the length
		// keeps style 0 from giving a negative index.
		return COLORS[(index + chart.getChartStyle() - 1 + COLORS.length) % COLORS.length];
	}

	/**
	 * Draws the legend at its position (0 bottom, 1 corner, 2 top, 3 right, 4 left) of the plot,
	 * a row of entries below or above it, a column beside it (a quarter of the chart wide), and
	 * takes its room from the plot.
	 */
	private void drawLegend(Canvas canvas, String[] names, byte position, RectF plot, int pad) {
		// Each entry is 1.4 text sizes high, and its colour swatch is 0.6 of that.
		float line = paint.getTextSize() * 1.4f;
		boolean row = position == 0 || position == 2;
		// plot.width() plus both pads is the chart's width, as only the plot's top has moved so
		// far.
		float wide = (plot.width() + 2 * pad) / 4;
		for (int i = 0; row && i < names.length; i++)
			wide = Math.max(i == 0 ? 0 : wide, paint.measureText(names[i]) + line);
		// A left legend starts at the plot's left, a row is centred across, and a column for the
		// corner or the right stands against the right edge.
		float x = position == 4 ? plot.left : row ? plot.centerX() - wide * names.length / 2 : plot.right + pad - wide;
		// Top and corner legends start at the plot's top, and a bottom row starts one entry height
		// above the bottom. A side column is centred on the plot's height.
		float y = position == 2 || position == 1 ? plot.top : position == 0 ? plot.bottom - line : plot.centerY() - line * names.length / 2;
		// The legend takes its room from the side it stands on; the corner one, a column at the
		// right, narrows the plot as the right one does.
		if (position == 4) plot.left += wide;
		else if (row && position == 2) plot.top += line;
		else if (row) plot.bottom -= line;
		else plot.right = x - pad;
		for (int i = 0; i < names.length; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color(i));
			canvas.drawRect(x, y, x + line * 0.6f, y + line * 0.6f, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(names[i], x + line * 0.8f, y + line * 0.6f, paint);
			if (row) x += wide; else y += line;
		}
	}

	/** The data label of a point: what the chart's labels show of its series, category and value. */
	private String label(int s, int k, double percent) {
		ChartGroup group = chart.axisGroup.getChartGroup(0);
		StringBuilder b = new StringBuilder();
		if (group.showSeriesName) b.append(seriesNames[s]).append(", ");
		if (group.showCategoryName) b.append(categories[k]).append(", ");
		if (group.showValue) b.append(format(values[s][k])).append(", ");
		// percent is negative when there is none. drawXY passes -1, so only pie slices show a
		// percentage, with 0.25 shown as 25%.
		if (group.showPercentage && percent >= 0) b.append(Math.round(percent * 100)).append("%, ");
		// Parts are joined by ", " and the last separator is cut, so category Q1 with value 12
		// gives "Q1, 12". With nothing to show the result is null, which drawLabel skips.
		return b.length() == 0 ? null : b.substring(0, b.length() - 2);
	}

	private void drawLabel(Canvas canvas, String text, float x, float y) {
		if (text == null) return;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, paint);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	/** Columns, bars, lines, areas and scatter points over a value axis. */
	private void drawXY(Canvas canvas, RectF plot, byte type) {
		// Codes 1, 8 and 32 stack their series; 7 and 8 lay the value axis across, as
		// ChartUtils.isAxisSwapped does.
		boolean stacked = type == 1 || type == 8 || type == 32;
		boolean horizontal = type == 7 || type == 8;
		// min and max start at 0 so the value axis always includes zero.
		double min = 0;
		double max = 0;
		for (int k = 0; k < categories.length; k++) {
			double up = 0;
			double down = 0;
			for (int s = 0; s < values.length; s++) {
				double v = values[s][k];
				// Stacked series add up per category, with positives and negatives kept apart: 3,
				// -2 and 4 reach 7 up and -2 down. Otherwise the largest and smallest values
				// count.
				if (stacked) {
					if (v > 0) up += v; else down += v;
				} else {
					up = Math.max(up, v);
					down = Math.min(down, v);
				}
			}
			max = Math.max(max, up);
			min = Math.min(min, down);
		}
		// the axes' titles: the one across below its labels, the upright one turned beside them
		String across = ChartUtils.getAxisTitle(chart, (byte) (horizontal ? 1 : 0));
		String upright = ChartUtils.getAxisTitle(chart, (byte) (horizontal ? 0 : 1));
		if (across.length() > 0) {
			drawLabel(canvas, across, plot.centerX(), plot.bottom);
			plot.bottom -= paint.getTextSize() * 1.4f;
		}
		if (upright.length() > 0) {
			canvas.save();
			// Turning by -90 about the label's own point makes it read upward beside the plot.
			canvas.rotate(-90, plot.left + paint.getTextSize(), plot.centerY());
			drawLabel(canvas, upright, plot.left + paint.getTextSize(), plot.centerY());
			canvas.restore();
			plot.left += paint.getTextSize() * 1.4f;
		}
		// Example: values from 0 to 7 give a raw step of 1.4, rounded up to 2, and the axis
		// becomes 0 to 8.
		double step = niceStep((max - min) / 5);
		max = Math.ceil(max / step) * step;
		min = Math.floor(min / step) * step;
		// All-zero data gives min and max 0 with step 1; max becomes 1 so valuePos never divides
		// by zero.
		if (max == min) max = min + 1;
		// The widest value label is taken to be max's text, plus 4 pixels.
		float labelRoom = paint.measureText(format(max)) + 4;
		// Upright charts keep labelRoom on the left for value labels, and horizontal ones keep
		// three text sizes there for category names. 1.5 text sizes stay below the area for the
		// labels under the axis.
		RectF area = new RectF(plot.left + (horizontal ? paint.getTextSize() * 3 : labelRoom), plot.top,
				plot.right, plot.bottom - paint.getTextSize() * 1.5f);
		// gridlines and value labels: the value axis' (1) lines cross its steps, minor ones their
		// halves; the category axis' (0) lines part the categories (a line is drawn whatever the
		// style; the labels are filled, as the titles)
		Axis categoryAxis = chart.axisGroup.getAxis((byte) 0);
		Axis valueAxis = chart.axisGroup.getAxis((byte) 1);
		paint.setStyle(Paint.Style.FILL);
		// Walks in half steps. A value is major when its distance from min is a whole number of
		// steps, using IEEEremainder within a quarter step to absorb rounding. With step 2 from 0,
		// the values 0, 2 and 4 are major and 1 and 3 are minor.
		for (double v = min; v <= max + step / 2; v += step / 2) {
			boolean major = Math.abs(Math.IEEEremainder(v - min, step)) < step / 4;
			float p = valuePos(area, v, min, max, horizontal);
			paint.setColor(major ? Color.LTGRAY : 0xffe8e8e8);
			if ((major ? valueAxis.majorGridlines : valueAxis.minorGridlines).isVisible()) {
				if (horizontal) canvas.drawLine(p, area.top, p, area.bottom, paint);
				else canvas.drawLine(area.left, p, area.right, p, paint);
			}
			paint.setColor(Color.DKGRAY);
			// Labels go on major steps only, and only while the value axis line is visible.
			if (!major || !valueAxis.axisLine.isVisible()) continue;
			if (horizontal) canvas.drawText(format(v), p, area.bottom + paint.getTextSize(), paint);
			else canvas.drawText(format(v), plot.left, p, paint);
		}
		// Each category gets an equal band along the category direction.
		float band = (horizontal ? area.height() : area.width()) / categories.length;
		for (int k = 0; k < categories.length; k++) {
			paint.setColor(Color.LTGRAY);
			float edge = (horizontal ? area.top : area.left) + band * k;
			// Lines part the bands, so none is drawn before the first band.
			if (categoryAxis.majorGridlines.isVisible() && k > 0) {
				if (horizontal) canvas.drawLine(area.left, edge, area.right, edge, paint);
				else canvas.drawLine(edge, area.top, edge, area.bottom, paint);
			}
			paint.setColor(Color.DKGRAY);
			if (!categoryAxis.axisLine.isVisible()) continue;
			if (horizontal) canvas.drawText(categories[k], plot.left, area.top + band * k + band / 2, paint);
			else canvas.drawText(categories[k], area.left + band * k + band / 4, area.bottom + paint.getTextSize(), paint);
		}
		// Running stack tops per category, positives in up and negatives in down, filled as the
		// series go.
		double[] up = new double[categories.length];
		double[] down = new double[categories.length];
		float zero = valuePos(area, 0, min, max, horizontal);
		for (int s = 0; s < values.length; s++) {
			paint.setColor(color(s));
			Path path = new Path();
			for (int k = 0; k < categories.length; k++) {
				double v = values[s][k];
				// A stacked point starts where the same-signed stack ends: values 3 then 2 give
				// bars from 0 to 3 and from 3 to 5.
				double base = stacked ? (v >= 0 ? up[k] : down[k]) : 0;
				double top = base + v;
				if (stacked) {
					if (v >= 0) up[k] = top; else down[k] = top;
				}
				float from = valuePos(area, base, min, max, horizontal);
				float to = valuePos(area, top, min, max, horizontal);
				float center = (horizontal ? area.top : area.left) + band * k + band / 2;
				if (type == 0 || type == 1 || type == 7 || type == 8) {
					// A stacked bar takes 60% of the band, starting 20% in. Side-by-side bars
					// share 80% of the band, starting 10% in, each w wide. With band 100 and 4
					// series, w is 20 and the third series (s 2) starts 50 in.
					float w = stacked ? band * 0.6f : band * 0.8f / values.length;
					float start = (horizontal ? area.top : area.left) + band * k + band * (stacked ? 0.2f : 0.1f) + (stacked ? 0 : w * s);
					paint.setStyle(Paint.Style.FILL);
					if (horizontal) canvas.drawRect(Math.min(from, to), start, Math.max(from, to), start + w, paint);
					else canvas.drawRect(start, Math.min(from, to), start + w, Math.max(from, to), paint);
				} else if (type == 26) {
					paint.setStyle(Paint.Style.FILL);
					// Code 26 draws a dot at each value, with a radius of a twelfth of the band
					// but at least 2.
					canvas.drawCircle(center, to, Math.max(2f, band / 12), paint);
				} else {
					// The remaining codes build a path through the band centres, which is drawn
					// after the series' last point.
					if (k == 0) path.moveTo(center, to); else path.lineTo(center, to);
				}
			}
			// Codes 31 and 32 fill their path. For 32, each series after the first is closed back
			// right to left along the sums of the series below it, making a band. The first
			// series, and every series of 31, is closed down to the zero line. These x positions
			// use area.left, which fits the upright layout.
			if (type == 31 || type == 32) {
				float last = area.left + band * (categories.length - 1) + band / 2;
				for (int k = categories.length - 1; k >= 0 && type == 32 && s > 0; k--) {
					double below = 0;
					for (int t = 0; t < s; t++) below += values[t][k];
					path.lineTo(area.left + band * k + band / 2, valuePos(area, below, min, max, false));
				}
				if (type == 31 || s == 0) {
					path.lineTo(last, zero);
					path.lineTo(area.left + band / 2, zero);
				}
				path.close();
				paint.setStyle(Paint.Style.FILL);
				canvas.drawPath(path, paint);
			} else if (type != 26 && !(type == 0 || type == 1 || type == 7 || type == 8)) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(Math.max(2f, band / 20));
				canvas.drawPath(path, paint);
				paint.setStrokeWidth(0);
			}
		}
		// Axis lines come after the series so they lie on top of them.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		if (categoryAxis.axisLine.isVisible()) {
			if (horizontal) canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
			else canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
		}
		if (valueAxis.axisLine.isVisible()) {
			if (horizontal) canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
			else canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
		}
		// Data labels come last so no series covers them. A stacked label sits at the sum of its
		// own series and those before it. Upright labels go a third of a text size above the
		// point, horizontal ones a text size to its right.
		for (int s = 0; s < values.length; s++) {
			double[] sum = new double[categories.length];
			for (int k = 0; k < categories.length; k++) {
				for (int t = 0; stacked && t <= s; t++) sum[k] += values[t][k];
				float p = valuePos(area, stacked ? sum[k] : values[s][k], min, max, horizontal);
				float c = (horizontal ? area.top : area.left) + band * k + band / 2;
				if (horizontal) drawLabel(canvas, label(s, k, -1), p + paint.getTextSize(), c);
				else drawLabel(canvas, label(s, k, -1), c, p - paint.getTextSize() / 3);
			}
		}
	}

	/** The first series as slices of a circle; exploded slices stand apart, a doughnut has a hole. */
	private void drawPie(Canvas canvas, RectF plot, byte type) {
		// Only the first series is drawn, and values count by their size, so -2 and 2 make equal
		// slices.
		double total = 0;
		for (double v : values[0])
			total += Math.abs(v);
		// With nothing to share out, returning here also avoids dividing by zero.
		if (total == 0) return;
		// An exploded pie shrinks to 85% so that slices moved out by a tenth of the radius stay
		// near the plot.
		float radius = Math.min(plot.width(), plot.height()) / 2 * (type == 23 ? 0.85f : 1f);
		float cx = plot.centerX();
		float cy = plot.centerY();
		// Slices start at the top and go clockwise, as Canvas angles grow clockwise: values 1, 1
		// and 2 sweep 90, 90 and 180 degrees.
		float angle = -90;
		paint.setStyle(Paint.Style.FILL);
		for (int k = 0; k < categories.length; k++) {
			float sweep = (float) (Math.abs(values[0][k]) / total * 360);
			double mid = Math.toRadians(angle + sweep / 2);
			float shift = type == 23 ? radius * 0.1f : 0;
			float dx = (float) (Math.cos(mid) * shift);
			float dy = (float) (Math.sin(mid) * shift);
			paint.setColor(color(k));
			canvas.drawArc(new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy), angle, sweep, true, paint);
			// Labels sit at 70% of the radius along the slice's middle angle and move with the
			// slice.
			drawLabel(canvas, label(0, k, Math.abs(values[0][k]) / total), cx + dx + (float) Math.cos(mid) * radius * 0.7f,
					cy + dy + (float) Math.sin(mid) * radius * 0.7f);
			paint.setStyle(Paint.Style.FILL);
			angle += sweep;
		}
		// The doughnut's hole is half the radius, painted in the background's white, so it stays
		// clear of labels placed at 70%.
		if (type == 37) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius / 2, paint);
		}
	}

	/** Each series as a closed line around the centre, one spoke a category. */
	private void drawRadar(Canvas canvas, RectF plot) {
		// The largest value of all series sets the radius; max starts at 0 and becomes 1 when no
		// value is positive, to avoid dividing by zero.
		double max = 0;
		for (double[] series : values)
			for (double v : series)
				max = Math.max(max, v);
		if (max == 0) max = 1;
		float radius = Math.min(plot.width(), plot.height()) / 2;
		float cx = plot.centerX();
		float cy = plot.centerY();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		for (int k = 0; k < categories.length; k++) {
			// Spokes are evenly spaced clockwise from the top: 4 categories put them at -90, 0, 90
			// and 180 degrees.
			double a = Math.toRadians(-90 + 360.0 * k / categories.length);
			canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, paint);
		}
		paint.setStrokeWidth(Math.max(2f, radius / 50));
		for (int s = 0; s < values.length; s++) {
			Path path = new Path();
			for (int k = 0; k < categories.length; k++) {
				double a = Math.toRadians(-90 + 360.0 * k / categories.length);
				// Negative values are drawn at the centre.
				float r = (float) (Math.max(0, values[s][k]) / max * radius);
				float px = cx + (float) Math.cos(a) * r;
				float py = cy + (float) Math.sin(a) * r;
				if (k == 0) path.moveTo(px, py); else path.lineTo(px, py);
			}
			path.close();
			paint.setColor(color(s));
			canvas.drawPath(path, paint);
		}
		// Back to hairline for later strokes.
		paint.setStrokeWidth(0);
	}

	private static float valuePos(RectF area, double v, double min, double max, boolean horizontal) {
		// Where v lies between min and max as a fraction, measured across from area.left or upward
		// from area.bottom. Example: min 0, max 8 and v 2 in an area 200 high ending at 300 give
		// 250. max must differ from min.
		double f = (v - min) / (max - min);
		return horizontal ? (float) (area.left + f * area.width()) : (float) (area.bottom - f * area.height());
	}

	/** 1, 2 or 5 times a power of ten, at least the raw step. */
	private static double niceStep(double raw) {
		// A zero or negative raw step gives 1.
		if (raw <= 0) return 1;
		// p is the power of ten at or below raw, and the first of 1, 2, 5 and 10 times p that
		// reaches raw wins: 1.4 gives 2, 0.03 gives 0.05, and 7 gives 10.
		double p = Math.pow(10, Math.floor(Math.log10(raw)));
		for (double m : new double[] { 1, 2, 5, 10 })
			if (m * p >= raw) return m * p;
		return 10 * p;
	}

	private static String format(double v) {
		// Whole numbers print without a decimal point: 8.0 as "8", 2.5 as "2.5".
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}
}
