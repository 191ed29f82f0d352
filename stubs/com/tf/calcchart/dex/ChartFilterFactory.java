package com.tf.calcchart.dex;

import com.seltatec.io.DocumentSession;
import com.tf.calc.doc.dex.FilterFactory;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.Legend;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.filter.FileFilter;
import com.tf.spreadsheet.filter.FileFilterContext;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.BarGrouping;
import org.apache.poi.xddf.usermodel.chart.XDDFChart;
import org.apache.poi.xddf.usermodel.chart.XDDFChartAxis;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.Grouping;
import org.apache.poi.xddf.usermodel.chart.LegendPosition;
import org.apache.poi.xddf.usermodel.chart.XDDFAreaChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFPieChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFValueAxis;
import org.apache.poi.xwpf.usermodel.XWPFChart;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the chart filter module, which the app loads as a secondary dex: the writers that
 * a word-processor document's charts are saved with (NativeWriteChartExporter). Written here from
 * its callers: a chart is written as a DrawingML chart part by Apache POI (its type, series drawn
 * from its data cells, title and legend), its workbook as .xlsx by the spreadsheet's own writer.
 */
public final class ChartFilterFactory {

	private static final ChartFilterFactory INSTANCE = new ChartFilterFactory();
	private static final LegendPosition[] POSITIONS = { LegendPosition.BOTTOM, LegendPosition.TOP_RIGHT, LegendPosition.TOP,
			LegendPosition.RIGHT, LegendPosition.LEFT };

	private ChartFilterFactory() {
	}

	public static ChartFilterFactory getInstance() {
		return INSTANCE;
	}

	/** Writes the shape's chart as a chart part (the bytes of word/charts/chartN.xml). */
	public ChartExporter createGraphicDataChartExporter(int partIndex, String partFolder, final CVHostControlShape shape,
			ChartActionInfo sheet, String contentType) {
		return new ChartExporter() {
			private byte[] bytes;

			public void doExport() {
				try (XWPFDocument doc = new XWPFDocument()) {
					XWPFChart part = doc.createChart(5000000, 3000000);
					plot(part, (ChartElement) shape.getChartDoc());
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					doc.write(buffer);
					ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(buffer.toByteArray()));
					for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
						if (e.getName().startsWith("word/charts/chart")) {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte[] b = new byte[8192];
							for (int n; (n = zip.read(b)) > 0;)
								out.write(b, 0, n);
							bytes = out.toByteArray();
						}
					}
				} catch (IOException | org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
					throw new IllegalStateException(e);
				}
			}

			public byte[] getByteContents() {
				return bytes;
			}

			public void clearContents() {
				bytes = null;
			}
		};
	}

	/** Writes the workbook as bookN.xlsx in the session's folder; its path. */
	public String exportXLSX(DocumentSession session, int partIndex, SpreadsheetDocument document) {
		File file = new File(session.getWorkingDirectory(), "book" + partIndex + ".xlsx");
		FileFilterContext context = new FileFilterContext(file);
		context.put("book", document);
		FileFilter writer = FilterFactory.getInstance().createCalcXlsxWriter(session);
		writer.setFileFilterContext(context);
		return writer.doFilter() ? file.getPath() : null;
	}

	/**
	 * Plots the chart's series into the chart part: a first row and column of text are the series'
	 * names and the categories, as the chart is drawn.
	 */
	public static void plot(XDDFChart part, ChartElement chart) {
		byte type = chart.getChartType();
		boolean round = type == 20 || type == 23 || type == 37;
		ChartTypes kind = round ? (type == 37 ? ChartTypes.DOUGHNUT : ChartTypes.PIE) : type == 13 ? ChartTypes.LINE
				: type == 26 ? ChartTypes.SCATTER : type == 31 || type == 32 ? ChartTypes.AREA : type == 39 ? ChartTypes.RADAR : ChartTypes.BAR;
		XDDFChartAxis[] axes = round ? null : new XDDFChartAxis[] { part.createCategoryAxis(AxisPosition.BOTTOM), part.createValueAxis(AxisPosition.LEFT) };
		XDDFChartData data = round ? part.createData(kind, null, null) : part.createData(kind, axes[0], (XDDFValueAxis) axes[1]);
		CVSheet sheet = chart.document != null ? chart.document : (CVSheet) chart.actionInfo;
		CVBook book = sheet.getBook();
		if (chart.getDataSource() != null && chart.getDataSource().size() > 0) {
			sheet = book.getSheet(chart.getDataSource().getSheetIndex(book));
			CellRange r = chart.getDataSource().get(0);
			boolean labelRow = false;
			boolean labelColumn = false;
			for (int c = r.firstCol + 1; c <= r.lastCol; c++)
				labelRow |= sheet.hasStringValue(r.firstRow, c);
			for (int row = r.firstRow + 1; row <= r.lastRow; row++)
				labelColumn |= sheet.hasStringValue(row, r.firstCol);
			boolean inRows = chart.isSeriesInRows();
			int seriesFrom = inRows ? r.firstRow + (labelRow ? 1 : 0) : r.firstCol + (labelColumn ? 1 : 0);
			int seriesTo = inRows ? r.lastRow : r.lastCol;
			int catFrom = inRows ? r.firstCol + (labelColumn ? 1 : 0) : r.firstRow + (labelRow ? 1 : 0);
			int catTo = inRows ? r.lastCol : r.lastRow;
			boolean named = inRows ? labelColumn : labelRow;
			boolean labelled = inRows ? labelRow : labelColumn;
			String name = sheet.getName();
			String[] categories = new String[Math.max(catTo - catFrom + 1, 0)];
			for (int k = 0; k < categories.length; k++)
				categories[k] = !labelled ? String.valueOf(k + 1)
						: inRows ? sheet.getCellText(r.firstRow, catFrom + k) : sheet.getCellText(catFrom + k, r.firstCol);
			String catRef = labelled ? (inRows ? new CellRangeAddress(r.firstRow, r.firstRow, catFrom, catTo)
					: new CellRangeAddress(catFrom, catTo, r.firstCol, r.firstCol)).formatAsString(name, true) : null;
			for (int s = seriesFrom; s <= seriesTo; s++) {
				Double[] values = new Double[categories.length];
				for (int k = 0; k < values.length; k++) {
					int row = inRows ? s : catFrom + k;
					int col = inRows ? catFrom + k : s;
					values[k] = sheet.hasStringValue(row, col) || sheet.isEmptyCell(row, col) ? 0.0 : sheet.getNumericValue(row, col);
				}
				String valRef = (inRows ? new CellRangeAddress(s, s, catFrom, catTo) : new CellRangeAddress(catFrom, catTo, s, s))
						.formatAsString(name, true);
				XDDFChartData.Series series = data.addSeries(XDDFDataSourcesFactory.fromArray(categories, catRef),
						XDDFDataSourcesFactory.fromArray(values, valRef));
				if (named)
					series.setTitle(inRows ? sheet.getCellText(s, r.firstCol) : sheet.getCellText(r.firstRow, s),
							inRows ? new CellReference(name, s, r.firstCol, true, true) : new CellReference(name, r.firstRow, s, true, true));
				if (type == 23)
					((XDDFPieChartData.Series) series).setExplosion(25L);
			}
		}
		if (data instanceof XDDFBarChartData) {
			((XDDFBarChartData) data).setBarDirection(type == 7 || type == 8 ? BarDirection.BAR : BarDirection.COL);
			((XDDFBarChartData) data).setBarGrouping(type == 1 || type == 8 ? BarGrouping.STACKED : BarGrouping.CLUSTERED);
			if (type == 1 || type == 8)
				((XDDFBarChartData) data).setOverlap((byte) 100);
		}
		if (data instanceof XDDFAreaChartData)
			((XDDFAreaChartData) data).setGrouping(type == 32 ? Grouping.STACKED : Grouping.STANDARD);
		part.plot(data);
		for (byte i = 0; axes != null && i < 2; i++) { // the axes' titles: 0 the categories', 1 the values'
			String axisTitle = ChartTitleUtil.getTitleText(chart.axisGroup.getTitle(i), chart, book);
			if (axisTitle.length() > 0)
				axes[i].setTitle(axisTitle);
		}
		String title = ChartTitleUtil.getTitleText(chart.title, chart, book);
		if (title.length() > 0)
			part.setTitleText(title);
		else
			part.setAutoTitleDeleted(true);
		Legend legend = chart.axisGroup.getChartGroup(0).legend;
		if (legend == null)
			part.deleteLegend();
		else
			part.getOrAddLegend().setPosition(POSITIONS[Math.max(0, Math.min(4, legend.layout.position))]);
	}
}
