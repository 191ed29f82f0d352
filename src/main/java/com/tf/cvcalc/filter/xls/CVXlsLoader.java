/*
 * doFilter opens the file read-only through POI's WorkbookFactory with the context's password, and
 * turns encryption failures into the two password exceptions and other failures into a
 * ConversionException. It then reads each sheet in order with readSheet, sharing one
 * style-to-format cache across sheets. Charts and drawings are read only once every sheet exists,
 * so a series may name any sheet; .xls charts go to XlsChartReader instead. The book is
 * recalculated before external books are read from the raw BIFF stream, and the workbook is closed
 * in every case. Problems that do not stop the load are collected in unsupported instead of being
 * thrown.
 */
package com.tf.cvcalc.filter.xls;

import com.tf.calc.doc.FormulaCell;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLSpreadsheetImporter;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellValueCFRule;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.cvcalc.doc.FormulaCFRule;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DocumentSummary;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FilterTypes;
import com.tf.spreadsheet.filter.ImportFilter;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.seltatec.io.DocumentSession;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.ConditionType;
import org.apache.poi.ss.usermodel.ConditionalFormatting;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.FontFormatting;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFGraphicFrame;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.BarGrouping;
import org.apache.poi.xddf.usermodel.chart.Grouping;
import org.apache.poi.xddf.usermodel.chart.XDDFAreaChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDoughnutChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFLineChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFPieChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFRadarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFScatterChartData;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an .xls workbook (and, through CVXlsxLoader, an .xlsx one) into a CVBook: sheets, values,
 * formulas with their last values, cell formats, merged cells, column widths, row heights, hidden
 * rows and columns, frozen panes, comments, hyperlinks and sheet protection. Apache POI parses
 * the file, decrypting it with the context's password.
 */
public class CVXlsLoader extends ImportFilter {

	public CVXlsLoader(CVBook book) {
		super(book);
	}

	/** The session's files are not needed: the parser reads the file whole. */
	public CVXlsLoader(CVBook book, DocumentSession session) {
		// The session argument is dropped; both constructors behave the same.
		this(book);
	}

	@Override
	public int getPreferredExportFilterID() {
		return FilterTypes.EXPORT_XLS;
	}

	@Override
	public boolean doFilter() {
		Workbook wb;
		try {
			// true opens read-only, so closing never writes back to the file.
			wb = WorkbookFactory.create(context.file, context.password, true);
		} catch (EncryptedDocumentException e) {
			// An encrypted file with no password asks for one; with a password that fails, the
			// password is wrong.
			if (context.password == null)
				throw new CVPasswordCheckException();
			throw new IllegalPasswordException();
		} catch (IOException | RuntimeException e) {
			// Code 1 for read failures and 6 for anything POI throws while parsing.
			throw new ConversionException(e instanceof IOException ? 1 : 6, e);
		}
		try {
			// Any workbook that is not HSSF is counted as .xlsx.
			book.isXlsx = !(wb instanceof HSSFWorkbook);
			// Styles belong to the workbook, so one cache serves every sheet and each style is
			// turned into a book format once.
			Map<Short, Integer> formats = new HashMap<Short, Integer>();
			// readSheet appends, so book sheet i matches POI sheet i; readCharts relies on that.
			for (int i = 0; i < wb.getNumberOfSheets(); i++)
				readSheet(wb, wb.getSheetAt(i), formats);
			// A workbook with no sheets still yields a book with one sheet.
			if (book.getSheetCount() == 0)
				book.addSheet();
			readCharts(wb);
			if (wb instanceof HSSFWorkbook)
				com.tf.cvchart.filter.XlsChartReader.read((HSSFWorkbook) wb, book);
			// Clamped so an active index past the sheets read cannot select a missing sheet.
			book.setActiveSheetIndex(Math.min(wb.getActiveSheetIndex(), book.getSheetCount() - 1));
			readSummary(wb, book.getSummary());
			if (wb instanceof XSSFWorkbook && ((XSSFWorkbook) wb).isMacroEnabled())
				readMacros((XSSFWorkbook) wb);
			// Recalculation comes after every sheet and format is in place, so formulas across
			// sheets resolve.
			try {
				// a file may come without the values of its formulas
				book.getCalculator().recalculate();
			} catch (CircularRefException e) {
				// the cells of the loop show 0
			}
			if (wb instanceof HSSFWorkbook)
				readExternalBooks((HSSFWorkbook) wb);
			return true;
		} finally {
			try {
				wb.close();
			} catch (IOException e) {
				// read only: nothing to write back
			}
		}
	}

	/**
	 * Reads the shapes and charts of the .xlsx sheets: a chart a host shape anchored to its cells, with its
	 * type (the codes that ChartStyles lists) and the cells of its series, with the series' names.
	 */
	private void readCharts(Workbook wb) {
		com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme theme = null;
		// Stops at whichever count is smaller, keeping POI and book sheets paired.
		for (int i = 0; i < wb.getNumberOfSheets() && i < book.getSheetCount(); i++) {
			// Only .xlsx sheets have a DrawingML drawing here; .xls sheets are skipped.
			XSSFDrawing drawing = wb.getSheetAt(i) instanceof XSSFSheet ? ((XSSFSheet) wb.getSheetAt(i)).getDrawingPatriarch() : null;
			if (drawing == null)
				continue;
			CVSheet sheet = book.getSheet(i);
			// the shapes and pictures drawn on the sheet, the shapes' text in its runs' fonts, their scheme colours the theme's
			DrawingMLSpreadsheetImporter shapes = new DrawingMLSpreadsheetImporter(sheet, drawing.getPackagePart());
			try (InputStream in = drawing.getPackagePart().getInputStream()) {
				// The theme is read once, on the first sheet with a drawing, and reused for later
				// sheets and charts.
				if (theme == null && ((XSSFWorkbook) wb).getTheme() != null)
					theme = readTheme(((XSSFWorkbook) wb).getTheme().getPackagePart().getInputStream());
				// Without a workbook theme the importer keeps the theme it already had.
				shapes.theme = theme == null ? shapes.theme : theme;
				shapes.doImport(in);
			} catch (Exception e) {
				// A drawing that fails to import is recorded and does not stop the charts or later
				// sheets.
				unsupported.add(e);
			}
			// the charts' frames, which hold their anchors, in the charts' order
			java.util.List<XSSFGraphicFrame> frames = new java.util.ArrayList<XSSFGraphicFrame>();
			// Frames are kept in drawing order, so the nth frame is paired with the nth chart.
			for (XSSFShape frame : drawing.getShapes())
				if (frame instanceof XSSFGraphicFrame)
					frames.add((XSSFGraphicFrame) frame);
			int charts = 0;
			for (XSSFChart c : drawing.getCharts()) {
				// The frame and position are taken before any skip below, so a chart skipped for
				// lacking series does not shift the pairing of later charts.
				XSSFGraphicFrame frame = frames.isEmpty() ? null : frames.remove(0);
				// among the shapes as the drawing orders them, after those read before its frame and the charts put before it
				int at = shapes.frames.isEmpty() ? sheet.getShapes().size() : shapes.frames.remove(0) + charts;
				if (c.getChartSeries().isEmpty())
					continue;
				// Only the first chart group is read; other groups of a combined chart add no
				// ranges.
				XDDFChartData data = c.getChartSeries().get(0);
				CVSheet dataSheet = sheet;
				CellRange union = null;
				boolean inRows = false;
				// All series' category and value ranges are merged into one bounding range.
				for (int k = 0; k < data.getSeriesCount(); k++) {
					XDDFChartData.Series series = data.getSeries(k);
					String values = series.getValuesData().getDataRangeReference();
					String categories = series.getCategoryData() == null ? null : series.getCategoryData().getDataRangeReference();
					for (String ref : new String[] { categories, values }) {
						if (ref == null)
							continue;
						// Parsed against .xlsx grid limits, with sheet names allowed in the
						// reference.
						AreaReference area = new AreaReference(ref, SpreadsheetVersion.EXCEL2007);
						CellReference first = area.getFirstCell();
						CellReference last = area.getLastCell();
						// A reference naming a sheet of the book moves the data there; when
						// several do, the last one read wins.
						if (first.getSheetName() != null && book.getSheet(first.getSheetName()) != null)
							dataSheet = book.getSheet(first.getSheetName());
						// The identity test tells the values reference from the categories one
						// even when their texts are equal.
						if (ref == values)
							inRows = first.getRow() == last.getRow() && first.getCol() != last.getCol();
						// Example: categories A2:A5 and values B2:B5 give rows 1 to 4 and columns
						// 0 to 1, that is A2:B5.
						union = union == null ? new CellRange(first.getRow(), first.getCol(), last.getRow(), last.getCol())
								: new CellRange(Math.min(union.firstRow, first.getRow()), Math.min(union.firstCol, first.getCol()),
										Math.max(union.lastRow, last.getRow()), Math.max(union.lastCol, last.getCol()));
					}
				}
				// With no references or no frame to place it, the chart is dropped.
				if (union == null || frame == null)
					continue;
				// the series' names stand before their values
				if (!inRows && union.firstRow > 0 && dataSheet.hasStringValue(union.firstRow - 1, union.lastCol))
					union.setFirstRow(union.firstRow - 1);
				if (inRows && union.firstCol > 0 && dataSheet.hasStringValue(union.lastRow, union.firstCol - 1))
					union.setFirstCol(union.firstCol - 1);
				// The chart reads its data from dataSheet but belongs to the sheet whose drawing
				// holds it.
				ChartElement chart = new ChartElement(null, dataSheet);
				chart.document = sheet;
				chart.setChartType(chartType(data));
				chart.setSeriesInRows(inRows);
				ChartDataRange range = new ChartDataRange(dataSheet.getIndex());
				range.add(union);
				chart.setDataSource(range);
				if (c.getTitleText() != null && c.getTitleText().length() > 0)
					chart.title = com.tf.cvchart.doc.util.ChartTitleUtil.createTitle(chart, c.getTitleText().getString(), (short) 1, (short) 0, (short) 0);
				XSSFClientAnchor a = frame.getAnchor();
				CVHostControlShape shape = new CVHostControlShape();
				shape.setContent(chart);
				// the offsets in 1/1024 of the columns' widths and 1/256 of the rows' heights
				shape.setBounds(new CellAnchoredBounds(sheet, new CellAnchor(a.getRow1(), DrawingMLSpreadsheetImporter.offset(a.getDy1(), sheet.getRowHeight(a.getRow1()), 256),
						a.getCol1(), DrawingMLSpreadsheetImporter.offset(a.getDx1(), sheet.getColumns().getWidth(a.getCol1()), 1024), a.getRow2(),
						DrawingMLSpreadsheetImporter.offset(a.getDy2(), sheet.getRowHeight(a.getRow2()), 256), a.getCol2(), DrawingMLSpreadsheetImporter.offset(a.getDx2(), sheet.getColumns().getWidth(a.getCol2()), 1024))));
				// The position is capped at the list's size, so a count past the end appends.
				sheet.getShapes().add(Math.min(at, sheet.getShapes().size()), shape);
				// Only charts actually placed are counted, since only they move later positions.
				charts++;
				// its chart groups, axes, series and drawn shapes as the chart part's tag actions read them, in the workbook's theme
				try (InputStream in = c.getPackagePart().getInputStream()) {
					if (theme == null && wb instanceof XSSFWorkbook && ((XSSFWorkbook) wb).getTheme() != null)
						theme = readTheme(((XSSFWorkbook) wb).getTheme().getPackagePart().getInputStream());
					chart.setTheme(theme);
					new DrawingMLChartImporter(chart, sheet, shape, c.getPackagePart()).doImport(in);
					// a 3-D pie or bar, which POI's data types leave a column, by the group the actions read
					com.tf.cvchart.doc.rec.charttype.ChartType read = chart.axisGroup.getChartGroup(0).chartType;
					// A chart typed 0 (a clustered column, or any data kind chartType does not
					// map) takes pie or horizontal bar from the group the importer read.
					if (chart.getChartType() == 0 && read instanceof com.tf.cvchart.doc.rec.charttype.PieChartRec)
						chart.setChartType((byte) 20);
					else if (chart.getChartType() == 0 && read instanceof com.tf.cvchart.doc.rec.charttype.BarChartType
							&& ((com.tf.cvchart.doc.rec.charttype.BarChartType) read).isHorizontal())
						chart.setChartType((byte) 7);
				} catch (Exception e) {
					// A chart part that fails to import stays placed with what was set before the
					// failure.
					unsupported.add(e);
				}
				// Only the first category axis and the first value axis are read for titles.
				org.openxmlformats.schemas.drawingml.x2006.chart.CTPlotArea plot = c.getCTChart().getPlotArea();
				axisTitle(chart, (byte) 0, plot.sizeOfCatAxArray() > 0 ? plot.getCatAxArray(0).getTitle() : null);
				axisTitle(chart, (byte) 1, plot.sizeOfValAxArray() > 0 ? plot.getValAxArray(0).getTitle() : null);
			}
		}
	}

	/** The title of the chart part's axis as the chart's title of the axis (0 the categories', 1 the values'). */
	private static void axisTitle(ChartElement chart, byte section, org.openxmlformats.schemas.drawingml.x2006.chart.CTTitle title) {
		// Only rich-text titles are read; a title made from a cell reference is skipped.
		if (chart.axisGroup == null || title == null || !title.isSetTx() || !title.getTx().isSetRich())
			return;
		StringBuilder text = new StringBuilder();
		// Runs are joined without separators, across paragraphs too.
		for (org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph p : title.getTx().getRich().getPArray())
			for (org.openxmlformats.schemas.drawingml.x2006.main.CTRegularTextRun r : p.getRArray())
				text.append(r.getT());
		chart.axisGroup.setTitle(section, com.tf.cvchart.doc.util.ChartTitleUtil.createTitle(chart, text.toString(), (short) (section == 0 ? 3 : 2), (short) 0, (short) 0));
	}

	/** A theme part's colour scheme (a:clrScheme) and fill styles (a:fillStyleLst). */
	private static com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme readTheme(InputStream in) throws Exception {
		javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getElementsByTagNameNS to match anything.
		factory.setNamespaceAware(true);
		org.w3c.dom.Document part;
		try {
			part = factory.newDocumentBuilder().parse(in);
		} finally {
			// The stream is closed even when parsing fails.
			in.close();
		}
		com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme theme = new com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme();
		String a = "http://schemas.openxmlformats.org/drawingml/2006/main";
		org.w3c.dom.NodeList schemes = part.getElementsByTagNameNS(a, "clrScheme");
		for (org.w3c.dom.Node n = schemes.getLength() == 0 ? null : schemes.item(0).getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof org.w3c.dom.Element && themeColor((org.w3c.dom.Element) n, null) != null)
				theme.getColorScheme().setColor(com.tf.drawing.ColorSchemeKey.valueOf(n.getLocalName()), themeColor((org.w3c.dom.Element) n, null));
		org.w3c.dom.NodeList fills = part.getElementsByTagNameNS(a, "fillStyleLst");
		for (org.w3c.dom.Node n = fills.getLength() == 0 ? null : fills.item(0).getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof org.w3c.dom.Element)
				theme.addFillStyle(new com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext(
						!n.getLocalName().equals("noFill"), n.getLocalName().equals("solidFill") ? themeColor((org.w3c.dom.Element) n, theme) : null));
		return theme;
	}

	/** The colour within the element: an RGB, a system colour's last value or, in a theme read, a scheme colour (phClr: none). */
	private static java.awt.Color themeColor(org.w3c.dom.Element in, com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme theme) {
		for (org.w3c.dom.Node n = in.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof org.w3c.dom.Element))
				continue;
			org.w3c.dom.Element e = (org.w3c.dom.Element) n;
			if (e.getLocalName().equals("srgbClr"))
				return new java.awt.Color(Integer.parseInt(e.getAttribute("val"), 16));
			if (e.getLocalName().equals("sysClr") && e.hasAttribute("lastClr"))
				return new java.awt.Color(Integer.parseInt(e.getAttribute("lastClr"), 16));
			// phClr refers to the colour of the shape using the style, so it resolves to nothing
			// here.
			if (e.getLocalName().equals("schemeClr") && theme != null && !e.getAttribute("val").equals("phClr"))
				return theme.getColorScheme().getColor(com.tf.drawing.ColorSchemeKey.valueOf(e.getAttribute("val")));
		}
		// The first colour child wins; null when the element has none that can be read.
		return null;
	}

	private static byte chartType(XDDFChartData data) {
		if (data instanceof XDDFBarChartData) {
			XDDFBarChartData bar = (XDDFBarChartData) data;
			// Stacked and percent-stacked bars both count as stacked.
			boolean stacked = bar.getBarGrouping() == BarGrouping.STACKED || bar.getBarGrouping() == BarGrouping.PERCENT_STACKED;
			if (bar.getBarDirection() == BarDirection.BAR)
				return (byte) (stacked ? 8 : 7);
			// A column chart: 1 stacked, 0 clustered.
			return (byte) (stacked ? 1 : 0);
		}
		if (data instanceof XDDFLineChartData)
			return 13;
		if (data instanceof XDDFScatterChartData)
			return 26;
		if (data instanceof XDDFDoughnutChartData)
			return 37;
		if (data instanceof XDDFPieChartData)
			return 20;
		// Only plain stacking gives 32; percent-stacked and standard areas both give 31.
		if (data instanceof XDDFAreaChartData)
			return (byte) (((XDDFAreaChartData) data).getGrouping() == Grouping.STACKED ? 32 : 31);
		if (data instanceof XDDFRadarChartData)
			return 39;
		// Other kinds give 0, the same code as a clustered column.
		return 0;
	}

	/** Reads the SUPBOOK records, which the parser keeps to itself, from the workbook stream. */
	private void readExternalBooks(HSSFWorkbook wb) {
		// The workbook stream is opened a second time from the file's directory, apart from POI's
		// own reading.
		try (InputStream in = wb.getDirectory().createDocumentInputStream(
				HSSFWorkbook.getWorkbookDirEntryName(wb.getDirectory()))) {
			new BiffReader(book, in).read();
		} catch (IOException e) {
			// A failure here is recorded; the rest of the book stays loaded.
			unsupported.add(e);
		}
	}

	/** The macros of an .xlsm (its VBA project), kept in the book's context for the save. */
	private void readMacros(XSSFWorkbook wb) {
		try {
			// The pattern matches the VBA part's name exactly.
			for (org.apache.poi.openxml4j.opc.PackagePart part : wb.getPackage().getPartsByName(java.util.regex.Pattern.compile("/xl/vbaProject.bin")))
				try (InputStream in = part.getInputStream()) {
					// The part's raw bytes are stored under "vbaProject", and a later part of that
					// name would replace an earlier one.
					com.tf.common.framework.context.DocumentContext.getContext(book).getProperties().put("vbaProject", in.readAllBytes());
				}
		} catch (IOException e) {
			unsupported.add(e);
		}
	}

	private static void readSummary(Workbook wb, DocumentSummary summary) {
		if (wb instanceof XSSFWorkbook) {
			// .xlsx keeps these as core properties; .xls keeps them in the summary stream, which
			// may be missing.
			POIXMLProperties.CoreProperties core = ((XSSFWorkbook) wb).getProperties().getCoreProperties();
			summary.setAuthor(core.getCreator());
			summary.setLastAuthor(core.getLastModifiedByUser());
			summary.setLastSavedDate(core.getModified());
			summary.setRevision(revision(core.getRevision()));
		} else {
			SummaryInformation si = ((HSSFWorkbook) wb).getSummaryInformation();
			if (si == null)
				return;
			summary.setAuthor(si.getAuthor());
			summary.setLastAuthor(si.getLastAuthor());
			summary.setLastSavedDate(si.getLastSaveDateTime());
			summary.setRevision(revision(si.getRevNumber()));
		}
	}

	private static Integer revision(String text) {
		try {
			// Example: " 3 " gives 3, while "1.2" or "" gives null.
			return text == null ? null : Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void readSheet(Workbook wb, Sheet s, Map<Short, Integer> formats) {
		// Inserted at the end so the book index equals the POI index.
		CVSheet sheet = book.insertSheet(book.getSheetCount(), s.getSheetName());
		int index = wb.getSheetIndex(s);
		// Hidden and very hidden sheets both become HIDDEN.
		if (wb.isSheetHidden(index) || wb.isSheetVeryHidden(index))
			sheet.setVisibility(CVSheet.HIDDEN);
		// Points to pixels at 96 dpi: 15 pt gives 20 px.
		sheet.defaultRowHeight = (short) Math.round(s.getDefaultRowHeightInPoints() * 96 / 72);
		// Example: a default width of 8 characters gives 8 * 7 + 5 = 61 px.
		sheet.getColumns().defaultWidth = (short) Math.round(s.getDefaultColumnWidth() * 7 + 5);
		PaneInformation pane = s.getPaneInformation();
		// Only frozen panes are read; split panes are ignored.
		if (pane != null && pane.isFreezePane())
			sheet.setFrozen(true, pane.getVerticalSplitPosition(), pane.getHorizontalSplitPosition());
		if (s.getProtect()) {
			// The .xls hash is the record's low 16 bits; the .xlsx one is built from the two bytes
			// of its password attribute.
			int hash = s instanceof HSSFSheet ? ((HSSFSheet) s).getPassword() & 0xffff : xlsxHash((XSSFSheet) s);
			sheet.sheetProtection.setProtected(true);
			// Stored as decimal text with hasPassword true when non-zero, the form checkPassword
			// compares against.
			sheet.sheetProtection.setPassword(Integer.toString(hash), hash != 0);
		}
		// The highest column with a cell, which bounds the column loop below.
		int lastCol = 0;
		for (Row r : s) {
			int row = r.getRowNum();
			// Row heights are compared with the sheet default in POI's units; a hidden row keeps
			// no height of its own.
			if (r.isFormatted() || r.getZeroHeight() || r.getHeight() != s.getDefaultRowHeight()) {
				if (r.getZeroHeight())
					sheet.createRow(row).setHidden(true);
				else if (r.getHeight() != s.getDefaultRowHeight())
					sheet.setRowHeight(row, (short) Math.round(r.getHeightInPoints() * 96 / 72));
			}
			for (org.apache.poi.ss.usermodel.Cell c : r) {
				int col = c.getColumnIndex();
				lastCol = Math.max(lastCol, col);
				// Cell value and format are read for every POI cell, blank ones included.
				Cell cell = readCell(sheet, c);
				cell.formatIndex = format(wb, c.getCellStyle(), formats);
				// Blank cells with format 0 are not stored, which keeps the sheet sparse.
				if (cell.isFormula() || cell.getValue() != null || cell.formatIndex != 0)
					sheet.setCell(row, col, cell);
				Comment comment = c.getCellComment();
				// Comments are read even for cells that were not stored.
				if (comment != null)
					sheet.comments.add(new CellComment(row, col, comment.getString().getString(), comment.getAuthor()));
			}
		}
		// Goes one column past the last cell, so a hidden or resized column just right of the data
		// is kept; columns further out are not checked.
		for (int col = 0; col <= lastCol + 1; col++) {
			if (s.isColumnHidden(col))
				sheet.getColumns().obtain(col).setHidden(true);
			// Widths are in 1/256 of a character, hence the default times 256; differing widths
			// are stored in pixels.
			if (s.getColumnWidth(col) != s.getDefaultColumnWidth() * 256)
				sheet.getColumns().setWidth(col, (short) Math.round(s.getColumnWidthInPixels(col)));
		}
		for (CellRangeAddress m : s.getMergedRegions())
			sheet.mergeTable.merge(new CellRange(m.getFirstRow(), m.getFirstColumn(), m.getLastRow(), m.getLastColumn()));
		readConditionalFormats(s, sheet);
		// Only the range is read; visibility stays as the rows' hidden flags left it.
		CellRangeAddress filter = autoFilter(wb, s, index);
		if (filter != null)
			new com.tf.calc.doc.AutoFilter(sheet, new CellRange(filter.getFirstRow(), filter.getFirstColumn(), filter.getLastRow(),
					filter.getLastColumn()));
		for (org.apache.poi.ss.usermodel.Hyperlink h : s.getHyperlinkList())
			sheet.hyperlinks.add(new Hyperlink(new CellRange(h.getFirstRow(), h.getFirstColumn(), h.getLastRow(), h.getLastColumn()),
					h.getAddress()));
	}

	/**
	 * The range of the sheet's autofilter, or null: the .xlsx sheet's autoFilter element, the .xls
	 * sheet's built-in _FilterDatabase name. Its rows stay hidden as the file has them; the
	 * filter's conditions are not read.
	 */
	private static CellRangeAddress autoFilter(Workbook wb, Sheet s, int index) {
		if (s instanceof XSSFSheet) {
			XSSFSheet x = (XSSFSheet) s;
			// The ref attribute, such as "A1:D20", gives the range.
			return x.getCTWorksheet().isSetAutoFilter() ? CellRangeAddress.valueOf(x.getCTWorksheet().getAutoFilter().getRef()) : null;
		}
		for (org.apache.poi.ss.usermodel.Name name : wb.getAllNames())
			if (name.getSheetIndex() == index && name.getNameName().endsWith("_FilterDatabase")) {
				org.apache.poi.ss.util.AreaReference area = new org.apache.poi.ss.util.AreaReference(name.getRefersToFormula(),
						org.apache.poi.ss.SpreadsheetVersion.EXCEL97);
				// CellRangeAddress takes first row, last row, first column, last column, in that
				// order.
				return new CellRangeAddress(area.getFirstCell().getRow(), area.getLastCell().getRow(), area.getFirstCell().getCol(),
						area.getLastCell().getCol());
			}
		return null;
	}

	/** Reads the cell-value and formula rules; other kinds (colour scales, data bars, ...) are listed unsupported. */
	private void readConditionalFormats(Sheet s, CVSheet sheet) {
		SheetConditionalFormatting scf = s.getSheetConditionalFormatting();
		for (int i = 0; i < scf.getNumConditionalFormattings(); i++) {
			ConditionalFormatting cf = scf.getConditionalFormattingAt(i);
			// Each range of a formatting gets its own ConditionalFormat carrying all of that
			// formatting's rules.
			for (CellRangeAddress a : cf.getFormattingRanges()) {
				ConditionalFormat format = new ConditionalFormat(new CellRange(a.getFirstRow(), a.getFirstColumn(), a.getLastRow(), a.getLastColumn()));
				for (int j = 0; j < cf.getNumberOfRules(); j++) {
					ConditionalFormattingRule r = cf.getRule(j);
					CFRule rule;
					if (r.getConditionType() == ConditionType.CELL_VALUE_IS)
						rule = new CellValueCFRule((byte) (r.getComparisonOperation() - 1), r.getFormula1(), r.getFormula2());
					else if (r.getConditionType() == ConditionType.FORMULA)
						rule = new FormulaCFRule(r.getFormula1());
					else {
						unsupported.add(r.getConditionType());
						// An unsupported rule is skipped; the format is still added, possibly with
						// no rules.
						continue;
					}
					FontFormatting ff = r.getFontFormatting();
					if (ff != null) {
						// .xlsx gives a colour object; .xls gives a palette index looked up in the
						// HSSF table.
						int color = ff instanceof org.apache.poi.xssf.usermodel.XSSFFontFormatting ? argb(ff.getFontColor())
								: argb(HSSFColor.getIndexHash().get(Integer.valueOf(ff.getFontColorIndex())));
						// 0 means no colour or automatic, so the rule leaves the font colour
						// unset.
						if (color != 0)
							rule.fontColor = Integer.valueOf(color);
						if (ff.isBold())
							rule.bold = Boolean.TRUE;
						if (ff.isItalic())
							rule.italic = Boolean.TRUE;
					}
					PatternFormatting pf = r.getPatternFormatting();
					if (pf != null) {
						// The fill comes from the pattern's background colour.
						int fill = argb(pf.getFillBackgroundColorColor());
						if (fill != 0)
							rule.fillColor = Integer.valueOf(fill);
					}
					format.rules.add(rule);
				}
				sheet.conditionalFormats.add(format);
			}
		}
	}

	private static int xlsxHash(XSSFSheet s) {
		byte[] b = s.getCTWorksheet().getSheetProtection().getPassword();
		// Big-endian from the first two bytes: {0x12, 0x34} gives 0x1234 = 4660; fewer than two
		// bytes give 0, meaning no password.
		return b == null || b.length < 2 ? 0 : ((b[0] & 0xff) << 8) | (b[1] & 0xff);
	}

	private Cell readCell(CVSheet sheet, org.apache.poi.ss.usermodel.Cell c) {
		Cell cell;
		CellType type = c.getCellType();
		// A formula cell keeps its formula, and its stored value comes from the cached result's
		// type.
		if (type == CellType.FORMULA) {
			cell = new FormulaCell(sheet, c.getRowIndex(), c.getColumnIndex(), c.getCellFormula());
			// The cached type replaces FORMULA, so the switch below reads the last value the file
			// stored.
			type = c.getCachedFormulaResultType();
		} else {
			cell = new Cell();
		}
		switch (type) {
		case NUMERIC:
			cell.setValue(Double.valueOf(c.getNumericCellValue()));
			break;
		case STRING:
			cell.setValue(c.getStringCellValue());
			break;
		case BOOLEAN:
			cell.setValue(Boolean.valueOf(c.getBooleanCellValue()));
			break;
		case ERROR:
			// Error codes become their text, such as "#DIV/0!".
			cell.setError(FormulaError.forInt(c.getErrorCellValue()).getString());
			break;
		// Blank and other types leave the cell without a value.
		default:
			break;
		}
		return cell;
	}

	/** The book's index of the format that matches the POI style, cached by style index. */
	private int format(Workbook wb, CellStyle style, Map<Short, Integer> formats) {
		// Styles are cached by POI index, so each style adds one book format however many cells
		// use it.
		Integer known = formats.get(Short.valueOf(style.getIndex()));
		if (known != null)
			return known.intValue();
		CellFormat f = new CellFormat();
		// A style with no format string gets "General".
		f.numberFormat = style.getDataFormatString() == null ? "General" : style.getDataFormatString();
		Font font = wb.getFontAt(style.getFontIndex());
		FontFormat ff = f.font;
		ff.name = font.getFontName();
		ff.size = font.getFontHeightInPoints();
		ff.bold = font.getBold();
		ff.italic = font.getItalic();
		ff.strikeout = font.getStrikeout();
		ff.underline = font.getUnderline();
		// 1 for superscript, 2 for subscript, 0 otherwise.
		ff.script = (byte) (font.getTypeOffset() == Font.SS_SUPER ? 1 : font.getTypeOffset() == Font.SS_SUB ? 2 : 0);
		int fontColor = font instanceof XSSFFont ? argb(((XSSFFont) font).getXSSFColor())
				: argb(HSSFColor.getIndexHash().get(Integer.valueOf(font.getColor())));
		// Automatic or missing font colours leave the format's own colour.
		if (fontColor != 0)
			ff.color = fontColor;
		f.horizontalAlignment = align(style.getAlignment());
		f.verticalAlignment = style.getVerticalAlignment() == VerticalAlignment.TOP ? CellFormat.VALIGN_TOP
				: style.getVerticalAlignment() == VerticalAlignment.CENTER ? CellFormat.VALIGN_CENTER : CellFormat.VALIGN_BOTTOM;
		f.wrapText = style.getWrapText();
		f.shrinkToFit = style.getShrinkToFit();
		f.indent = (byte) style.getIndention();
		f.rotation = style.getRotation();
		f.fillPattern = (byte) style.getFillPattern().getCode();
		// Fill colours are read only when there is a pattern; otherwise they keep their defaults.
		if (f.fillPattern != 0) {
			f.fillColor = argb(style.getFillForegroundColorColor());
			f.patternColor = argb(style.getFillBackgroundColorColor());
		}
		// Left, right, top, bottom: the same side order CellBorderUtil writes.
		BorderStyle[] borders = { style.getBorderLeft(), style.getBorderRight(), style.getBorderTop(), style.getBorderBottom() };
		for (int i = 0; i < 4; i++) {
			f.borders[i] = (byte) borders[i].getCode();
			if (f.borders[i] != 0)
				f.borderColors[i] = 0xff000000;
		}
		f.locked = style.getLocked();
		f.hidden = style.getHidden();
		// The book's index is cached under the style index for the next cell with this style.
		int index = book.addFormat(f);
		formats.put(Short.valueOf(style.getIndex()), Integer.valueOf(index));
		return index;
	}

	private static byte align(HorizontalAlignment a) {
		switch (a) {
		case LEFT: return CellFormat.ALIGN_LEFT;
		// Centre across selection is treated as centre; fill, justify, distributed and general
		// give general.
		case CENTER: case CENTER_SELECTION: return CellFormat.ALIGN_CENTER;
		case RIGHT: return CellFormat.ALIGN_RIGHT;
		default: return CellFormat.ALIGN_GENERAL;
		}
	}

	/** ARGB of a POI colour; 0 when there is none or it is automatic. */
	private static int argb(Color color) {
		byte[] rgb = null;
		// The tinted RGB is preferred, then the plain RGB; an .xlsx colour with neither gives 0.
		if (color instanceof XSSFColor) // an indexed colour has no RGB of its own: the palette's
			rgb = ((XSSFColor) color).getRGBWithTint() != null ? ((XSSFColor) color).getRGBWithTint() : ((XSSFColor) color).getRGB();
		if (color instanceof HSSFColor) {
			short[] t = ((HSSFColor) color).getTriplet();
			// The automatic palette entry gives 0, the same as no colour.
			if (((HSSFColor) color).getIndex() == HSSFColor.HSSFColorPredefined.AUTOMATIC.getIndex())
				return 0;
			// Opaque ARGB from the triplet: (255, 0, 0) gives 0xFFFF0000.
			return 0xff000000 | (t[0] << 16) | (t[1] << 8) | t[2];
		}
		if (rgb == null)
			return 0;
		// Bytes are masked to 0 to 255 before shifting, so values such as 0xC0 stay positive.
		return 0xff000000 | ((rgb[0] & 0xff) << 16) | ((rgb[1] & 0xff) << 8) | (rgb[2] & 0xff);
	}
}
