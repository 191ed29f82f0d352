/*
 * read walks the workbook's sheets in step with the CVBook's and, per sheet, lines up three lists
 * by position: the chart substreams serialized from the sheet's records, the chart frames among
 * the drawing shapes, and POI's charts. Each chart is built by readChart, given its bar flags and
 * drawing by readDrawing from its substream, and placed on the sheet as a host-control shape
 * anchored to its frame's cells. The pairing relies on all three lists following the charts' order
 * in the sheet.
 */
package com.tf.cvchart.filter;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.tf.spreadsheet.filter.biff.BiffRecord;

import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.EOFRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.aggregates.ChartSubstreamRecordAggregate;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddressBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the charts of an .xls workbook's sheets: POI's chart records give each chart's type, title
 * and series' cells; the chart's own substream, walked as BIFF records, gives the drawing placed
 * on it (text boxes, shapes), which DrawingRecordParser collects and ChartShapeConverter puts on
 * the chart.
 */
public final class XlsChartReader {

	private XlsChartReader() {
	}

	public static void read(HSSFWorkbook wb, CVBook book) {
		// Only sheets present in both books are read; extra sheets on either side are skipped.
		for (int i = 0; i < wb.getNumberOfSheets() && i < book.getSheetCount(); i++) {
			HSSFSheet hs = wb.getSheetAt(i);
			CVSheet sheet = book.getSheet(i);
			// each chart's substream (a BOF within the sheet's, to its EOF), kept by POI as one aggregate or record by record
			final List<ByteArrayOutputStream> substreams = new ArrayList<ByteArrayOutputStream>();
			ByteArrayOutputStream current = null;
			List<RecordBase> records = hs.getSheet().getRecords();
			for (RecordBase r : records) {
				// An aggregate holds a whole substream: each contained record is serialized and
				// appended in order.
				if (r instanceof ChartSubstreamRecordAggregate) {
					final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					((ChartSubstreamRecordAggregate) r).visitContainedRecords(c -> bytes.write(c.serialize(), 0, c.getRecordSize()));
					substreams.add(bytes);
				} else if (r instanceof BOFRecord && r != records.get(0)) {
					substreams.add(current = new ByteArrayOutputStream());
				}
				// The EOF is written before the next step closes the stream, so each substream
				// runs from its BOF through its EOF.
				if (current != null && r instanceof Record)
					current.write(((Record) r).serialize(), 0, r.getRecordSize());
				if (r instanceof EOFRecord)
					current = null;
			}
			// Frames are collected in the patriarch's child order, which the index k below pairs
			// with the charts.
			List<HSSFClientAnchor> anchors = new ArrayList<HSSFClientAnchor>();
			HSSFPatriarch patriarch = hs.getDrawingPatriarch();
			if (patriarch != null)
				for (HSSFShape s : patriarch.getChildren())
					// object type 5: a chart's frame on the sheet
					if (s instanceof HSSFSimpleShape && ((HSSFSimpleShape) s).getShapeType() == 5 && s.getAnchor() instanceof HSSFClientAnchor)
						anchors.add((HSSFClientAnchor) s.getAnchor());
			HSSFChart[] charts = HSSFChart.getSheetCharts(hs);
			// k advances even when readChart returns null, so a skipped chart still uses up its
			// substream and frame and the later pairs stay aligned.
			for (int k = 0; k < charts.length; k++) {
				ChartElement chart = readChart(charts[k], sheet);
				if (chart == null)
					continue;
				// A chart with no substream at its index keeps readChart's type and gets no
				// drawing.
				if (k < substreams.size())
					readDrawing(substreams.get(k), chart, sheet);
				CellAnchor anchor;
				if (k < anchors.size()) {
					HSSFClientAnchor a = anchors.get(k);
					// Only the anchor's row and column numbers are used; its dx/dy offsets within
					// the cells are not read.
					anchor = new CellAnchor(a.getRow1(), 0, a.getCol1(), 0, a.getRow2(), 0, a.getCol2(), 0);
				} else {
					// no frame on the sheet: the chart's own size (points, 16.16) in default cells of 64 x 20 pixels
					anchor = new CellAnchor(0, 0, 0, 0, Math.max(1, charts[k].getChartHeight() / 65536 * 4 / 3 / 20), 0,
							Math.max(1, charts[k].getChartWidth() / 65536 * 4 / 3 / 64), 0);
				}
				// The chart is hosted as a sheet shape whose bounds follow the sheet's cells
				// through the anchor.
				CVHostControlShape shape = new CVHostControlShape();
				shape.setContent(chart);
				shape.setBounds(new CellAnchoredBounds(sheet, anchor));
				sheet.getShapes().add(shape);
			}
		}
	}

	/** The chart's type (ChartStyles' codes), title and the block of its series' cells; null without series. */
	private static ChartElement readChart(HSSFChart c, CVSheet sheet) {
		// block grows to the smallest rectangle covering every series' category and value cells;
		// e.g. A2:A5 and B2:B5 give A2:B5.
		CellRange block = null;
		boolean inRows = false;
		for (HSSFChart.HSSFSeries series : c.getSeries()) {
			for (CellRangeAddressBase r : new CellRangeAddressBase[] { series.getCategoryLabelsCellRange(), series.getValuesCellRange() }) {
				if (r == null)
					continue;
				// Orientation is taken from the values range and the last series with one wins: a
				// one-row range over several columns, e.g. B2:E2, means series in rows; a single
				// cell counts as columns.
				if (r == series.getValuesCellRange())
					inRows = r.getFirstRow() == r.getLastRow() && r.getFirstColumn() != r.getLastColumn();
				block = block == null ? new CellRange(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), r.getLastColumn())
						: new CellRange(Math.min(block.firstRow, r.getFirstRow()), Math.min(block.firstCol, r.getFirstColumn()),
								Math.max(block.lastRow, r.getLastRow()), Math.max(block.lastCol, r.getLastColumn()));
			}
		}
		// Without any category or value cells there is nothing to chart, so no element is made and
		// read skips this chart.
		if (block == null)
			return null;
		ChartElement chart = new ChartElement(null, sheet);
		chart.document = sheet;
		// POI's Area, Line, Pie and Scatter map to their codes; every other type starts at 0,
		// which readDrawing may refine from the BAR record.
		switch (c.getType()) {
		case Area: chart.setChartType((byte) 31); break;
		case Line: chart.setChartType((byte) 13); break;
		case Pie: chart.setChartType((byte) 20); break;
		case Scatter: chart.setChartType((byte) 26); break;
		default: chart.setChartType((byte) 0);
		}
		chart.setSeriesInRows(inRows);
		// The data source is a single block on this same sheet.
		ChartDataRange range = new ChartDataRange(sheet.getIndex());
		range.add(block);
		chart.setDataSource(range);
		// Only a non-empty title makes a ChartTitle; type 1 is the chart title.
		if (c.getChartTitle() != null && c.getChartTitle().length() > 0)
			chart.title = ChartTitleUtil.createTitle(chart, c.getChartTitle(), (short) 1, (short) 0, (short) 0);
		return chart;
	}

	/** The chart substream's records as BIFF: its bars' direction and stacking, and from its MSODRAWING on, the drawing on the chart. */
	private static void readDrawing(ByteArrayOutputStream bytes, ChartElement chart, CVSheet sheet) {
		// The substream bytes are read again as raw BIFF records against the sheet's book.
		final BiffReader reader = new BiffReader(sheet.getBook(), new ByteArrayInputStream(bytes.toByteArray()));
		// readRecord advances the reader and sets type -1 at the end of the data or on a read
		// error, which is what ends the loop below; parse does nothing, so only a record's type
		// and the reader's view of its body are used.
		BiffRecord record = new BiffRecord(reader) {
			@Override
			public void readRecord() {
				try {
					if (!reader.next()) {
						m_nRecordType = -1;
						return;
					}
				} catch (IOException e) {
					m_nRecordType = -1;
					return;
				}
				super.readRecord();
			}

			@Override
			public void parse() {
			}
		};
		// cdoc gathers the drawing records met in the substream before they are turned into
		// shapes.
		ChartDocument cdoc = new ChartDocument(sheet);
		try {
			for (record.readRecord(); record.m_nRecordType != -1;) {
				// The continue skips readRecord: processRecords is relied on to leave record past
				// what it consumed, or the same record would come round again.
				if (record.m_nRecordType == 236) {
					new DrawingRecordParser(record).processRecords(cdoc);
					continue;
				}
				// Only charts whose POI type mapped to 0 are refined, so the four mapped types
				// keep their codes.
				if (record.m_nRecordType == 0x1017 && chart.getChartType() == 0) {
					// BAR (POI's chart type does not tell): bit 0 of its flags lays the columns down as bars, bit 1 stacks them
					int flags = reader.readShort(8);
					// E.g. flags 0 gives 0, 1 gives 7, 2 gives 1, 3 gives 8.
					chart.setChartType((byte) (((flags & 1) != 0 ? 7 : 0) + ((flags & 2) != 0 ? 1 : 0)));
				}
				record.readRecord();
			}
			// Shapes are built only once the whole substream is read, from every drawing record
			// cdoc gathered. An IOException skips this step, but a type already taken from BAR
			// stays on the chart.
			if (cdoc.getDrawingData().length > 0)
				DrawingRecordParser.readDrawing(null, chart, cdoc);
		} catch (IOException e) {
			// the chart stays without the shapes placed on it
		}
	}
}
