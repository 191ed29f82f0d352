/*
 * Importers work only in doImport; DocumentSession arguments go unread and part names lose a
 * leading slash. The workbook importer copies every archive entry into a temporary .xlsx for
 * CVXlsxLoader and deletes it even when loading throws. The chart importer needs setChartDoc
 * first. readData bounds every c:f reference in one block, so $B$1:$B$4 with $C$1:$C$4 gives B1:C4
 * on the last sheet found, and the series run in rows when the last val reference is one row over
 * several columns. A title needs run text and no autoTitleDeleted of 1; an unknown legendPos gives
 * -1.
 */
package com.tf.spreadsheet.dex;

import com.seltatec.io.DocumentSession;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.cvchart.doc.Legend;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.filter.FileFilterContext;

import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.SpreadsheetVersion;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the spreadsheet filter module, which the app loads as a secondary dex: the
 * importers that a word-processor document's charts are read with. Written here from its callers
 * (NativeWriteChartImporter): the chart's embedded workbook is read by the spreadsheet's own
 * .xlsx loader (CVXlsxLoader, Apache POI), the theme part and the DrawingML chart part are parsed
 * as XML; the chart part gives the chart its type, data cells, series orientation, title and legend,
 * and the spreadsheet's chart reader (DrawingMLChartImporter and its tag actions) its chart groups,
 * axes and series.
 */
public final class SpreadsheetFilterFactory {

	private static final SpreadsheetFilterFactory INSTANCE = new SpreadsheetFilterFactory();
	private static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	/** An importer of the module: reads its part into the document it was made for. */
	public interface Importer {
		void doImport() throws Exception;
	}

	private SpreadsheetFilterFactory() {
	}

	public static SpreadsheetFilterFactory getInstance() {
		return INSTANCE;
	}

	/** Reads the workbook packed in the archive into the document (a CVBook). */
	public Importer createCVXlsxImporter(final SpreadsheetDocument document, final Archive archive, DocumentSession session) {
		return new Importer() {
			public void doImport() throws Exception {
				File file = File.createTempFile("chartbook", ".xlsx");
				try {
					ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
					for (Object name : archive.getEntryNames()) {
						zip.putNextEntry(new ZipEntry((String) name));
						InputStream in = archive.getEntryStream((String) name);
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;)
							zip.write(buffer, 0, n);
						in.close();
					}
					zip.close();
					CVXlsxLoader loader = new CVXlsxLoader((CVBook) document);
					loader.setFileFilterContext(new FileFilterContext(file));
					loader.doFilter();
				} finally {
					file.delete();
				}
			}
		};
	}

	/** Reads the theme part; its theme is the part's XML document. */
	public ThemeImporter createThemeImporter(final Archive archive, final String themePartName, SpreadsheetDocument document,
			DocumentSession session) {
		return new ThemeImporter() {
			private Document theme;

			public void doImport() throws Exception {
				theme = parse(archive, themePartName);
			}

			public Object getTheme() {
				return theme;
			}
		};
	}

	/** Reads the chart part into the chart set on the importer, its data on the document's sheets. */
	public DrawingMLChartImporter createDrawingMLChartImporter(final SpreadsheetDocument document, final Archive archive,
			final String partName, final ChartActionInfo sheet, DocumentSession session) {
		return new DrawingMLChartImporter() {
			private ChartElement chart;

			public void setChartDoc(ChartElement chart) {
				this.chart = chart;
			}

			public void doImport() throws Exception {
				Element space = parse(archive, partName).getDocumentElement();
				Element plot = first(space, "plotArea");
				Element group = null;
				for (Node n = plot.getFirstChild(); n != null && group == null; n = n.getNextSibling())
					if (n instanceof Element && n.getLocalName().endsWith("Chart"))
						group = (Element) n;
				chart.document = sheet instanceof CVSheet ? (CVSheet) sheet : null;
				chart.setChartType(type(group));
				readData(group);
				Element top = first(space, "chart");
				String title = text(child(top, "title"));
				Element deleted = child(top, "autoTitleDeleted");
				if (title.length() > 0 && (deleted == null || !"1".equals(deleted.getAttribute("val"))))
					chart.title = ChartTitleUtil.createTitle(chart, title, (short) 1, (short) 0, (short) 0);
				// no legend element, no legend; its positions b, tr, t, r, l are the legend's 0 to 4
				Element legend = child(top, "legend");
				chart.axisGroup.getChartGroup(0).legend = legend == null ? null
						: new Legend((byte) java.util.Arrays.asList("b", "tr", "t", "r", "l").indexOf(value(legend, "legendPos", "r")));
				// its chart groups, axes and series through the spreadsheet's chart reader (its tag actions)
				InputStream in = archive.getEntryStream(partName.startsWith("/") ? partName.substring(1) : partName);
				try {
					new com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter(chart).doImport(in);
				} finally {
					in.close();
				}
			}

			/** The cells of the series' names, categories and values: one block on their sheet. */
			private void readData(Element group) {
				NodeList refs = group.getElementsByTagNameNS(C, "f");
				CellRange block = null;
				int sheetIndex = 0;
				boolean inRows = false;
				for (int i = 0; i < refs.getLength(); i++) {
					AreaReference area = new AreaReference(refs.item(i).getTextContent(), SpreadsheetVersion.EXCEL2007);
					String sheetName = area.getFirstCell().getSheetName();
					CVSheet data = sheetName == null ? null : ((CVBook) document).getSheet(sheetName);
					sheetIndex = data == null ? sheetIndex : data.getIndex();
					CellRange r = new CellRange(area.getFirstCell().getRow(), area.getFirstCell().getCol(),
							area.getLastCell().getRow(), area.getLastCell().getCol());
					if ("val".equals(refs.item(i).getParentNode().getParentNode().getLocalName()))
						inRows = r.firstRow == r.lastRow && r.firstCol < r.lastCol;
					block = block == null ? r : new CellRange(Math.min(block.firstRow, r.firstRow), Math.min(block.firstCol, r.firstCol),
							Math.max(block.lastRow, r.lastRow), Math.max(block.lastCol, r.lastCol));
				}
				if (block != null) {
					ChartDataRange range = new ChartDataRange(sheetIndex);
					range.add(block);
					chart.setDataSource(range);
					chart.setSeriesInRows(inRows);
				}
			}
		};
	}

	/** The chart type code (as ChartStyles lists them) of a plot area's chart group. */
	static byte type(Element group) {
		String name = group.getLocalName().replace("3D", "");
		boolean stacked = value(group, "grouping", "").startsWith("stacked") || value(group, "grouping", "").startsWith("percent");
		if (name.equals("barChart"))
			return (byte) (("bar".equals(value(group, "barDir", "col")) ? 7 : 0) + (stacked ? 1 : 0));
		if (name.equals("lineChart"))
			return 13;
		if (name.equals("scatterChart"))
			return 26;
		if (name.equals("doughnutChart"))
			return 37;
		if (name.equals("pieChart") || name.equals("ofPieChart"))
			return (byte) (Integer.parseInt(value(group, "explosion", "0")) > 0 ? 23 : 20);
		if (name.equals("areaChart"))
			return (byte) (stacked ? 32 : 31);
		if (name.equals("radarChart"))
			return 39;
		return 0;
	}

	static Document parse(Archive archive, String partName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		InputStream in = archive.getEntryStream(partName.startsWith("/") ? partName.substring(1) : partName);
		try {
			return factory.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	/** The first element of the name (chart namespace) within the element, or null. */
	static Element first(Element in, String name) {
		NodeList list = in.getElementsByTagNameNS(C, name);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/** The child element of the name (chart namespace), or null. */
	static Element child(Element in, String name) {
		for (Node n = in.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getLocalName()) && C.equals(n.getNamespaceURI()))
				return (Element) n;
		return null;
	}

	/** The val attribute of the first element of the name within the element, or the default. */
	static String value(Element in, String name, String otherwise) {
		Element e = first(in, name);
		return e == null || !e.hasAttribute("val") ? otherwise : e.getAttribute("val");
	}

	/** The text of an element's runs (a:t), "" for none. */
	static String text(Element in) {
		if (in == null)
			return "";
		StringBuilder b = new StringBuilder();
		NodeList runs = in.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
		for (int i = 0; i < runs.getLength(); i++)
			b.append(runs.item(i).getTextContent());
		return b.toString();
	}
}
