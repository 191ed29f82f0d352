/*
 * Round-trips a book through both save formats and checks that the reloaded copy matches what was
 * edited in memory. It also imports comma- and tab-delimited text. read creates an import filter
 * of the given type and encoding on a new CVBook and returns that book. The save test starts from
 * the POI-made file of WorkbookReadTest, edits values, formats, a column, the summary and the
 * sheet list, then writes with each export filter and reads each result back.
 */
package com.tf.cvcalc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.dex.FilterFactory;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.filter.FileFilter;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FilterTypes;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Saving as .xlsx and .xls and reading back what was saved; importing delimited text. */
public class WorkbookWriteTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The encoding is passed straight to the filter factory; the text imports below need it to
	 * read the bytes.
	 */
	private static CVBook read(File f, int type, String encoding) {
		CVBook book = new CVBook();
		com.tf.spreadsheet.filter.ImportFilter filter = FilterFactory.getInstance().createImportFilter(null, type, encoding, book);
		filter.setFileFilterContext(new FileFilterContext(f));
		assertTrue(filter.doFilter());
		return book;
	}

	@Test
	public void savedWorkbookReopensAsSaved() throws Exception {
		XSSFWorkbook x = new XSSFWorkbook();
		WorkbookReadTest.fill(x);
		CVBook book = read(WorkbookReadTest.write(x, tmp.newFile("in.xlsx")), FilterTypes.XLSX, null);
		CVSheet s = book.getSheet(0);
		s.setFormula(new SheetSelection(2, 1, 2, 1), "20", false, false, true, null);
		// The format is copied and changed, then set only on B3, so other cells that share the
		// original format keep it.
		CellFormat red = s.getCellFormat(2, 1).copy();
		red.fillPattern = 1;
		red.fillColor = 0xffff0000;
		red.font.italic = true;
		s.setCellFormat(new CellRange(2, 1, 2, 1), red);
		s.getColumns().obtain(3).setHidden(true);
		book.getSummary().setRevision(Integer.valueOf(4));
		// This makes three sheets, with "New" last after Data and Totals; the active sheet is then
		// set to Totals.
		book.insertSheet(2, "New");
		book.setActiveSheetIndex(1);

		// Both exports run from the same edited book, each to its own file.
		for (int filter : new int[] { FilterTypes.EXPORT_XLSX, FilterTypes.EXPORT_XLS }) {
			boolean xlsx = filter == FilterTypes.EXPORT_XLSX;
			File out = tmp.newFile("out" + filter + (xlsx ? ".xlsx" : ".xls"));
			FileFilterContext ctx = new FileFilterContext(out);
			ctx.put("book", book);
			FileFilter writer = xlsx ? FilterFactory.getInstance().createCalcXlsxWriter(null)
					: FilterFactory.getInstance().createXlsWriter(false, null);
			writer.setFileFilterContext(ctx);
			assertTrue(writer.doFilter());

			CVBook back = read(out, xlsx ? FilterTypes.XLSX : FilterTypes.XLS, null);
			assertEquals(3, back.getSheetCount());
			assertEquals(1, back.getActiveSheetIndex());
			CVSheet b = back.getSheet(0);
			assertEquals("=SUM(B2:B3)", b.getCell(3, 1).getEditText(back));
			// B3 changed from 12 to 20, so SUM(B2:B3) = 2.5 + 20 = 22.5.
			assertEquals(22.5, b.getNumericValue(3, 1), 0);
			// Totals!A1 follows Data!B4 across sheets: 22.5 * 2 = 45.
			assertEquals(45, back.getSheet(1).getNumericValue(0, 0), 0);
			assertTrue(b.getCellFormat(2, 1).font.italic);
			assertEquals(0xffff0000, b.getCellFormat(2, 1).fillColor);
			assertTrue(b.isColumnHidden(3));
			assertEquals("2024-01-01", b.getDisplayValue(3, 2));
			assertEquals("cheap", b.getComment(1, 0).text);
			assertEquals(Integer.valueOf(4), back.getSummary().getRevision());
		}
	}

	@Test
	public void delimitedTextImport() throws Exception {
		File csv = tmp.newFile("data.csv");
		// The text mixes LF and CRLF line ends, a quoted comma, doubled quotes and a formula, and
		// ends with a newline.
		Files.write(csv.toPath(), "name,price\n\"Smith, J\",\"1,5\"\r\nPen,2\n\"say \"\"hi\"\"\",=B3*2\n".getBytes(StandardCharsets.ISO_8859_1));
		CVSheet s = read(csv, FilterTypes.CSV, "ISO-8859-1").getSheet(0);
		assertEquals("Smith, J", s.getCellValue(1, 0));
		// The quoted "1,5" is read as the number 15, not as text.
		assertEquals(15, s.getNumericValue(1, 1), 0);
		assertEquals("say \"hi\"", s.getCellValue(3, 0));
		// =B3*2 is imported as a formula; B3 is the 2 from the "Pen" row, so the result is 4.
		assertEquals(4, s.getNumericValue(3, 1), 0);
		// The trailing newline must not create a fifth row.
		assertNull(s.getCell(4, 0));

		File txt = tmp.newFile("data.txt");
		// Tab separates the columns here, so the comma in "b,c" stays inside one cell; é checks
		// that the UTF-8 bytes are decoded.
		Files.write(txt.toPath(), "a\tb,c\n\u00e9\t3".getBytes(StandardCharsets.UTF_8));
		CVSheet t = read(txt, FilterTypes.TXT, "UTF-8").getSheet(0);
		assertEquals("b,c", t.getCellValue(0, 1));
		assertEquals("\u00e9", t.getCellValue(1, 0));
	}
}
