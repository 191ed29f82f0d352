/*
 * Builds small workbooks in memory, sets sheet protection, conditional formats or an autofilter on
 * them, and writes each book as .xlsx and then as .xls through the FilterFactory writers. It then
 * reads the file back into a fresh CVBook and checks that the feature survived. The writer finds
 * the book under the context key "book", and the reader is created already bound to its target
 * book. Two further tests need no file: one checks how format parts resolve against the book's
 * palette, and one checks text search with its wrap-around and matching options.
 */
package com.tf.cvcalc.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.dex.FilterFactory;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellValueCFRule;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.cvcalc.doc.ConditionalFormatList;
import com.tf.cvcalc.doc.FormulaCFRule;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.util.PasswordUtil;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.filter.FileFilter;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FilterTypes;
import com.tf.spreadsheet.filter.ImportFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/** Sheet protection with a password and conditional formats, kept through saving; finding text. */
public class SheetRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void protectionPasswordSurvivesSaving() throws Exception {
		CVBook book = new CVBook();
		CVSheet sheet = book.addSheet();
		sheet.setFormula(new SheetSelection(0, 0, 0, 0), "1", false, false, true, null);
		sheet.sheetProtection.setProtected(true);
		// The password is stored as the decimal text of PasswordUtil.hash, and checkPassword takes
		// the plain text, so the check hashes its input before comparing.
		sheet.sheetProtection.setPassword(Integer.toString(PasswordUtil.hash("secret")), true);
		// Both formats are written from the same unchanged book, each to its own temporary file.
		for (boolean xlsx : new boolean[] { true, false }) {
			File f = tmp.newFile("p" + xlsx + (xlsx ? ".xlsx" : ".xls"));
			FileFilterContext ctx = new FileFilterContext(f);
			ctx.put("book", book);
			FileFilter w = xlsx ? FilterFactory.getInstance().createCalcXlsxWriter(null) : FilterFactory.getInstance().createXlsWriter(false, null);
			w.setFileFilterContext(ctx);
			assertTrue(w.doFilter());
			CVBook back = new CVBook();
			ImportFilter r = FilterFactory.getInstance().createImportFilter(null, xlsx ? FilterTypes.XLSX : FilterTypes.XLS, null, back);
			r.setFileFilterContext(new FileFilterContext(f));
			assertTrue(r.doFilter());
			SheetProtection p = back.getSheet(0).sheetProtection;
			assertTrue(p.isProtected());
			assertTrue(p.checkPassword("secret"));
			assertFalse(p.checkPassword("guess"));
		}
	}

	@Test
	public void conditionalFormatsPaintMatchingCellsAndAreSaved() throws Exception {
		CVBook book = new CVBook();
		CVSheet sheet = book.addSheet();
		String[] values = { "5", "15", "25", "=C1" };
		for (int i = 0; i < values.length; i++)
			sheet.setFormula(new SheetSelection(i, 0, i, 0), values[i], false, false, true, null);
		// Column A gets 5, 15 and 25, and A4 = C1 = 20, so every value is tested against the rule
		// bounds, including the upper bound itself.
		sheet.setFormula(new SheetSelection(0, 2, 0, 2), "20", false, false, true, null);
		ConditionalFormat cf = new ConditionalFormat(new com.tf.spreadsheet.doc.CellRange(0, 0, 3, 0));
		// The results below show that this rule matches values from 10 up to the value of C1, both
		// ends included, with the bound read from the absolute cell reference.
		CellValueCFRule between = new CellValueCFRule((byte) 0, "10", "$C$1");
		between.fillColor = Integer.valueOf(0xffff0000);
		// The relative A1 shifts for each cell in the range, so A3 tests MOD(25,2).
		FormulaCFRule odd = new FormulaCFRule("MOD(A1,2)=1");
		odd.bold = Boolean.TRUE;
		cf.rules.add(between);
		cf.rules.add(odd);
		sheet.conditionalFormats.add(cf);
		for (boolean xlsx : new boolean[] { true, false }) {
			File f = tmp.newFile("cf" + xlsx + (xlsx ? ".xlsx" : ".xls"));
			FileFilterContext ctx = new FileFilterContext(f);
			ctx.put("book", book);
			FileFilter w = xlsx ? FilterFactory.getInstance().createCalcXlsxWriter(null) : FilterFactory.getInstance().createXlsWriter(false, null);
			w.setFileFilterContext(ctx);
			assertTrue(w.doFilter());
			CVBook back = new CVBook();
			ImportFilter r = FilterFactory.getInstance().createImportFilter(null, xlsx ? FilterTypes.XLSX : FilterTypes.XLS, null, back);
			r.setFileFilterContext(new FileFilterContext(f));
			assertTrue(r.doFilter());
			for (CVSheet s : new CVSheet[] { sheet, back.getSheet(0) }) {
				ConditionalFormatList list = s.conditionalFormats;
				// Row 0 holds 5, which is odd and outside 10..20, so only the second rule applies:
				// bold and no fill.
				assertEquals(0, list.getDisplayFormat(s, 0, 0).fillPattern);
				assertTrue(list.getDisplayFormat(s, 0, 0).font.bold);
				assertEquals(0xffff0000, list.getDisplayFormat(s, 1, 0).fillColor);
				// Row 1 holds 15, which is odd as well, yet it is not bold, so once the first rule
				// matches, the later rule's bold does not show.
				assertFalse(list.getDisplayFormat(s, 1, 0).font.bold);
				assertTrue(list.getDisplayFormat(s, 2, 0).font.bold);
				// Row 3 is a formula giving 20, and it still matches the inclusive upper bound.
				assertEquals(0xffff0000, list.getDisplayFormat(s, 3, 0).fillColor);
			}
		}
	}

	@Test
	public void autofilterRangeAndItsHiddenRowsAreSaved() throws Exception {
		CVBook book = new CVBook();
		CVSheet sheet = book.addSheet();
		String[] values = { "Fruit", "apple", "pear" };
		for (int i = 0; i < values.length; i++)
			sheet.setFormula(new SheetSelection(i, 0, i, 0), values[i], false, false, true, null);
		// Filtering column 0 to "apple" hides row 2 ("pear") and keeps row 1; row 0 is the header.
		new com.tf.calc.doc.AutoFilter(sheet, new com.tf.spreadsheet.doc.CellRange(0, 0, 2, 0)).getControl(0).applyValue("apple");
		for (boolean xlsx : new boolean[] { true, false }) {
			File f = tmp.newFile("af" + xlsx + (xlsx ? ".xlsx" : ".xls"));
			FileFilterContext ctx = new FileFilterContext(f);
			ctx.put("book", book);
			FileFilter w = xlsx ? FilterFactory.getInstance().createCalcXlsxWriter(null) : FilterFactory.getInstance().createXlsWriter(false, null);
			w.setFileFilterContext(ctx);
			assertTrue(w.doFilter());
			CVBook back = new CVBook();
			ImportFilter r = FilterFactory.getInstance().createImportFilter(null, xlsx ? FilterTypes.XLSX : FilterTypes.XLS, null, back);
			r.setFileFilterContext(new FileFilterContext(f));
			assertTrue(r.doFilter());
			// The range must come back in A1 notation, and the hidden row must be restored from
			// the file as well.
			assertEquals("A1:A3", back.getSheet(0).autoFilter.getRange().toString());
			assertTrue(back.getSheet(0).isRowHidden(2));
			assertFalse(back.getSheet(0).isRowHidden(1));
		}
	}

	@Test
	public void ruleFormatPartsMakeABookFormatInPaletteColours() {
		CVBook book = new CVBook();
		com.tf.spreadsheet.doc.format.FormatCollection parts = new com.tf.spreadsheet.doc.format.FormatCollection();
		parts.add(new com.tf.spreadsheet.doc.format.FontShortFormat((byte) 25, (short) 700));
		parts.add(new com.tf.spreadsheet.doc.format.FontFlagFormat((byte) 28, (byte) 0));
		// The palette lookup takes an arbitrary colour and returns an index, and the fill later
		// resolves to that palette entry's colour (0xffff0000), not to the requested 0xf01010.
		byte red = book.getColorTable().indexOf(new java.awt.Color(0xf01010));
		parts.add(new com.tf.spreadsheet.doc.format.ColorFormat((byte) 2, new com.tf.spreadsheet.doc.util.IndexedColor(1, red)));
		// The part collection is turned into a stored book format, and its index lets getFormat
		// return the combined font and fill.
		int index = book.formatTable.add(parts);
		assertTrue(book.getFormat(index).font.bold);
		assertFalse(book.getFormat(index).font.italic);
		assertEquals(0xffff0000, book.getFormat(index).fillColor);
		// Adding the same parts again returns the existing index rather than a new entry.
		assertEquals(index, book.formatTable.add(parts));
	}

	@Test
	public void findWrapsAndHonoursOptions() throws Exception {
		CVSheet s = new CVBook().addSheet();
		String[] texts = { "Apple", "apple pie", "=1+1", "Pear" };
		for (int i = 0; i < texts.length; i++)
			s.setFormula(new SheetSelection(i, 1, i, 1), texts[i], false, false, true, null);
		// The search starts from B3, so the first match for "apple" must wrap past B4 back to B1.
		s.getSelection().select(new com.tf.spreadsheet.doc.CellRange(2, 1));
		// With both flags false, the lower-case pattern finds "Apple" in row 0.
		assertTrue(s.find(true, (byte) 1, false, false, "apple", 0, 10));
		assertEquals(0, s.getSelection().getActiveRow());
		// With both flags true, only the exact full text "apple pie" in row 1 matches.
		assertTrue(s.find(true, (byte) 1, true, true, "apple pie", 0, 10));
		assertEquals(1, s.getSelection().getActiveRow());
		// The same flags reject "Apple" on case and "apple pie" on the whole cell, so nothing is
		// found.
		assertFalse(s.find(true, (byte) 1, true, true, "apple", 0, 10));
		// With mode 1 the value 2 of =1+1 matches, even though the cell's text holds no "2".
		assertTrue(s.find(false, (byte) 1, false, false, "2", 0, 10));
		assertEquals(2, s.getSelection().getActiveRow());
		// With mode 0 the formula text itself is searched, so "1+1" is found.
		assertTrue(s.find(true, (byte) 0, false, false, "1+1", 0, 10));
	}
}
