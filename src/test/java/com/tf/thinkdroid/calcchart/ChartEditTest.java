/*
 * Round-trips a chart in a .docx file. POI builds a document containing a horizontal bar chart and
 * its embedded workbook, and writes it to the app's files directory. NativeWriteChartImporter then
 * reads the chart part under key 7, and the test fetches the result from ChartRegistry with that
 * key. After the title and legend are changed, NativeWriteChartExporter writes the chart part and
 * the workbook back out, and both are read again to check what survived.
 */
package com.tf.thinkdroid.calcchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.thinkdroid.calcchart.filter.xlsx.NativeWriteChartExporter;
import com.tf.thinkdroid.calcchart.filter.xlsx.NativeWriteChartImporter;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.LegendPosition;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xwpf.usermodel.XWPFChart;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A word-processor document's chart read and saved for the word processor. */
@RunWith(RobolectricTestRunner.class)
public class ChartEditTest {

    /**
     * The importer that the word-processor engine calls for a chart part reads the chart's
     * embedded workbook, type, data cells, title and legend into the chart it registers; the
     * exporter writes the chart, as edited, back as a chart part and its workbook.
     */
    @Test
    public void chartOfADocumentImportedWithItsWorkbookAndExported() throws Exception {
        // The chart's workbook holds "Units" in B1, months in A2:A4 and the values 10, 20, 30 in
        // B2:B4.
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("Sales");
        XWPFChart chart = doc.createChart(5000000, 3000000);
        XSSFSheet sheet = chart.getWorkbook().createSheet("Sheet1");
        String[] months = { "Jan", "Feb", "Mar" };
        sheet.createRow(0).createCell(1).setCellValue("Units");
        for (int i = 0; i < 3; i++) {
            sheet.createRow(i + 1).createCell(0).setCellValue(months[i]);
            sheet.getRow(i + 1).createCell(1).setCellValue(10 * (i + 1));
        }
        XDDFBarChartData data = (XDDFBarChartData) chart.createData(ChartTypes.BAR,
                chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
        // BAR means horizontal bars, which the exported part must still carry as barDir "bar".
        data.setBarDirection(BarDirection.BAR);
        // The categories are A2:A4, the values are B2:B4, and the series title is the absolute
        // reference to B1 (row 0, column 1).
        data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, new CellRangeAddress(1, 3, 0, 0)),
                XDDFDataSourcesFactory.fromNumericCellRange(sheet, new CellRangeAddress(1, 3, 1, 1)))
                .setTitle("Units", new org.apache.poi.ss.util.CellReference(sheet.getSheetName(), 0, 1, true, true));
        chart.plot(data);
        chart.setTitleText("Units sold");
        chart.getOrAddLegend().setPosition(LegendPosition.BOTTOM);
        // The document lives in the app's files directory, whose path is later handed to both the
        // importer and the exporter.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sales.docx");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        doc.write(out);
        out.close();

        // newInstance must run before getInstance, which returns the importer set up here.
        NativeWriteChartImporter.newInstance(RuntimeEnvironment.getApplication());
        // The part path names the chart inside the package, and 7 is the key under which the
        // imported chart is registered and later exported.
        NativeWriteChartImporter.getInstance().importChart(file.getPath(), "/word/charts/chart1.xml", "", 7);
        ChartElement imported = (ChartElement) ChartRegistry.get(7);
        assertEquals(7, imported.getChartType());
        assertEquals("Units sold", imported.title.text.text);
        assertEquals(0, imported.axisGroup.getChartGroup(0).legend.layout.position);
        // The data source spans rows 0–3 and columns 0–1, that is A1:B4, including the header row
        // and the category column.
        assertEquals(new com.tf.spreadsheet.doc.CellRange(0, 0, 3, 1).toString(), imported.getDataSource().get(0).toString());
        // The chart's actionInfo is the sheet it belongs to, and that sheet leads to the book
        // built from the embedded workbook.
        com.tf.cvcalc.doc.CVBook book = ((CVSheet) imported.actionInfo).getBook();
        CVSheet cells = book.getSheet(imported.getDataSource().getSheetIndex(book));
        assertEquals("Sheet1", cells.getName());
        // Row 3, column 1 is B4, which holds 10 × 3 = 30.
        assertEquals(30.0, cells.getNumericValue(3, 1), 0);
        // Row 2, column 0 is A3, the second month.
        assertEquals("Feb", cells.getCellText(2, 0));

        // edited and saved back: the chart part written from the chart, its workbook as .xlsx
        imported.title.text.text = "Units per month";
        // The test expects position 3 to come out in the part as legendPos "r".
        imported.axisGroup.getChartGroup(0).legend.layout.position = 3;
        NativeWriteChartExporter.newInstance(RuntimeEnvironment.getApplication());
        // exportChart returns the path of the written chart part, which is read back as UTF-8
        // text.
        String part = new String(java.nio.file.Files.readAllBytes(new File(
                NativeWriteChartExporter.getInstance().exportChart(file.getPath(), 7, 1, "")).toPath()), "UTF-8");
        assertTrue(part.contains("Units per month"));
        assertTrue(part.contains("<c:barDir val=\"bar\"/>"));
        assertTrue(part.contains("<c:legendPos val=\"r\"/>"));
        // The values reference B2:B4 of Sheet1 is kept in the exported series.
        assertTrue(part.contains("Sheet1!$B$2:$B$4"));
        // exportXLSX returns the path of the written workbook, whose B4 must still hold 30.
        File workbook = new File(NativeWriteChartExporter.getInstance().exportXLSX(file.getPath(), 7, 1));
        assertEquals(30.0, org.apache.poi.ss.usermodel.WorkbookFactory.create(workbook).getSheet("Sheet1").getRow(3).getCell(1)
                .getNumericCellValue(), 0);
    }
}
