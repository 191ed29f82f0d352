/*
 * Creates .xlsx and .xls files with Apache POI and opens them with the project's loaders, checking
 * every feature through one shared check. fill writes the same content into either POI format,
 * write saves it and closes the POI workbook, and load runs a loader over the file and returns the
 * CVBook the loader was built on. A further test wraps a saved .xlsx in agile encryption and
 * checks the password prompt, the wrong-password error and a successful read.
 */
package com.tf.cvcalc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FileTypeChecker;
import com.tf.spreadsheet.filter.FilterTypes;
import com.tf.spreadsheet.filter.ImportFilter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Opening workbooks: .xlsx and .xls made here with POI, and an encrypted one. */
public class WorkbookReadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Two sheets with numbers, text, a date, formulas, a merge, a wide column, a comment and a link. */
	static void fill(Workbook wb) {
		// The result is Data!B4 = 2.5 + 12 = 14.5, Data!D4 = 2.5² + 12² = 6.25 + 144 = 150.25, and
		// Totals!A1 = 14.5 * 2 = 29.
		CreationHelper helper = wb.getCreationHelper();
		Sheet s = wb.createSheet("Data");
		Row r0 = s.createRow(0);
		r0.createCell(0).setCellValue("Item");
		r0.createCell(1).setCellValue("Price");
		Font bold = wb.createFont();
		bold.setBold(true);
		org.apache.poi.ss.usermodel.CellStyle head = wb.createCellStyle();
		head.setFont(bold);
		r0.getCell(0).setCellStyle(head);
		s.createRow(1).createCell(0).setCellValue("Pen");
		s.getRow(1).createCell(1).setCellValue(2.5);
		s.createRow(2).createCell(0).setCellValue("Book");
		s.getRow(2).createCell(1).setCellValue(12);
		s.createRow(3).createCell(1).setCellFormula("SUM(B2:B3)");
		s.getRow(3).createCell(3).setCellFormula("SUMPRODUCT(B2:B3,B2:B3)");
		org.apache.poi.ss.usermodel.CellStyle date = wb.createCellStyle();
		date.setDataFormat(helper.createDataFormat().getFormat("yyyy-mm-dd"));
		// The date is stored as a serial number, and only the style added below turns it into date
		// text when displayed.
		s.getRow(3).createCell(2).setCellValue(45292); // 2024-01-01
		s.getRow(3).getCell(2).setCellStyle(date);
		// The merge covers row 5, columns 0 to 2, while none of its cells hold a value.
		s.addMergedRegion(new CellRangeAddress(5, 5, 0, 2));
		// Column widths are in 1/256 of a character, so this makes column A 20 characters wide,
		// wider than column B's default.
		s.setColumnWidth(0, 20 * 256);
		Drawing<?> drawing = s.createDrawingPatriarch();
		ClientAnchor anchor = helper.createClientAnchor();
		Comment comment = drawing.createCellComment(anchor);
		comment.setString(helper.createRichTextString("cheap"));
		comment.setAuthor("me");
		s.getRow(1).getCell(0).setCellComment(comment);
		org.apache.poi.ss.usermodel.Hyperlink link = helper.createHyperlink(HyperlinkType.URL);
		link.setAddress("http://localhost/");
		s.getRow(2).getCell(0).setHyperlink(link);
		Sheet t = wb.createSheet("Totals");
		t.createRow(0).createCell(0).setCellFormula("Data!B4*2");
		wb.setSheetHidden(1, false);
		// Evaluating here stores computed values for every formula so far, so the file carries
		// them; the cell added next is saved with no value.
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		// a formula saved without its value
		t.getRow(0).createCell(1).setCellFormula("A1+1");
	}

	static File write(Workbook wb, File f) throws Exception {
		try (OutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		// The POI workbook is closed once written and can't be used again after this call.
		wb.close();
		return f;
	}

	/**
	 * The caller must pass the same book the filter was built on, because the filter fills its own
	 * book and this method simply returns the argument.
	 */
	static CVBook load(ImportFilter filter, CVBook book, File f, String password) {
		FileFilterContext ctx = new FileFilterContext(f);
		// A null password means none is known, which lets an encrypted file raise its password
		// exception.
		ctx.password = password;
		filter.setFileFilterContext(ctx);
		assertTrue(filter.doFilter());
		return book;
	}

	private static void check(CVBook book) {
		assertEquals(2, book.getSheetCount());
		CVSheet s = book.getSheet(0);
		assertEquals("Data", s.getName());
		assertEquals("Totals", book.getSheet(1).getName());
		assertEquals("Pen", s.getCellValue(1, 0));
		assertEquals(2.5, s.getNumericValue(1, 1), 0);
		assertTrue(s.isFormulaCell(3, 1));
		assertEquals("=SUM(B2:B3)", s.getCell(3, 1).getEditText(book));
		// The cached 14.5 is read back from the file.
		assertEquals(14.5, s.getNumericValue(3, 1), 0);
		assertEquals("2024-01-01", s.getDisplayValue(3, 2));
		assertTrue(s.getCellFormat(0, 0).font.isBold());
		// Row 5, column 1 lies inside the merge and holds nothing, yet it still reports the merged
		// range.
		assertEquals(Cell.TYPE_EMPTY, s.getCellType(5, 1));
		assertNotNull(s.getMergedRange(5, 1));
		assertTrue(s.getColumns().getWidth(0) > s.getColumns().getWidth(1));
		assertEquals("cheap", s.getComment(1, 0).text);
		assertEquals("http://localhost/", s.getHyperlink(2, 0).address);
		assertEquals(29, book.getSheet(1).getNumericValue(0, 0), 0);
		// Totals!B1 had no saved value, so 30 = 29 + 1 must be computed by the loader.
		assertEquals(30, book.getSheet(1).getNumericValue(0, 1), 0);
		// a formula the calculator can't read keeps the file's value through a recalculation
		try {
			book.getCalculator().recalculate();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// D4 keeps 150.25, which is 6.25 + 144.
		assertEquals(150.25, s.getNumericValue(3, 3), 0);
		assertEquals(14.5, s.getNumericValue(3, 1), 0);
	}

	@Test
	public void readsXlsxAndXls() throws Exception {
		Workbook x = new XSSFWorkbook();
		fill(x);
		File xlsx = write(x, tmp.newFile("book.xlsx"));
		// Type detection is checked on the written file before loading, so the loader chosen
		// matches what the checker reports.
		assertEquals(FilterTypes.XLSX, FileTypeChecker.getFileType(xlsx.getPath()));
		CVBook book = new CVBook();
		CVXlsxLoader loader = new CVXlsxLoader(book);
		check(load(loader, book, xlsx, null));
		assertTrue(book.isXlsx);
		// A book opened from .xlsx is marked as such and prefers the .xlsx export filter.
		assertEquals(FilterTypes.EXPORT_XLSX, loader.getPreferredExportFilterID());

		Workbook h = new HSSFWorkbook();
		fill(h);
		File xls = write(h, tmp.newFile("book.xls"));
		assertEquals(FilterTypes.XLS, FileTypeChecker.getFileType(xls.getPath()));
		CVBook book2 = new CVBook();
		check(load(new CVXlsLoader(book2), book2, xls, null));
		assertFalse(book2.isXlsx);
		// the cross-sheet formula made the file list the book's own sheets as a SUPBOOK
		assertEquals(1, book2.sheetRefs.supBooks.size());
		assertTrue(book2.sheetRefs.supBooks.get(0).internalReferences);
	}

	@Test
	public void encryptedWorkbookAsksForItsPassword() throws Exception {
		Workbook x = new XSSFWorkbook();
		fill(x);
		File plain = write(x, tmp.newFile("plain.xlsx"));
		File secret = tmp.newFile("secret.xlsx");
		try (POIFSFileSystem fs = new POIFSFileSystem()) {
			// Agile encryption places the package inside a POIFS container; the plain file is
			// copied into its data stream, and the container is written to disk.
			Encryptor enc = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
			enc.confirmPassword("pass");
			try (OutputStream os = enc.getDataStream(fs); java.io.InputStream in = new java.io.FileInputStream(plain)) {
				in.transferTo(os);
			}
			try (OutputStream out = new FileOutputStream(secret)) {
				fs.writeFilesystem(out);
			}
		}
		try {
			// With no password, the loader must stop and ask for one.
			load(new CVXlsxLoader(new CVBook()), new CVBook(), secret, null);
			fail();
		} catch (CVPasswordCheckException e) {
			// asked for the password
		}
		try {
			// A wrong password must give a different exception than the missing one, so callers
			// can tell asking apart from refusing.
			load(new CVXlsxLoader(new CVBook()), new CVBook(), secret, "wrong");
			fail();
		} catch (IllegalPasswordException e) {
			// refused
		}
		CVBook book = new CVBook();
		// Once decrypted, the book must pass the same full check as an unencrypted one.
		check(load(new CVXlsxLoader(book), book, secret, "pass"));
	}
}
