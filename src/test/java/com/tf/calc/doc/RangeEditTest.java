/*
 * Tests range editing on a fresh CVSheet per test: copying cells with or without formats,
 * autofilling series, reading a range as tab-separated text, merging, clearing, protection,
 * sorting, borders and autofilter. Cells are entered through setFormula as typed input. They are
 * checked through values, display text and formula edit text, so each test shows both what the
 * sheet stores and how references are rewritten. CellRange takes first row, first column, last
 * row, last column, all zero-based.
 */
package com.tf.calc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;

import org.junit.Test;

/** Copy and paste of ranges, autofill of series, and merging. */
public class RangeEditTest {

	private final CVBook book = new CVBook();
	private final CVSheet sheet = book.addSheet();

	private void type(int row, int col, String text) throws Exception {
		sheet.setFormula(new SheetSelection(row, col, row, col), text, false, false, true, null);
	}

	private String edit(int row, int col) {
		// Returns the formula text as shown for editing, so the tests can compare rewritten
		// references as text.
		return sheet.getCell(row, col).getEditText(book);
	}

	@Test
	public void pasteMovesRelativeReferencesOnly() throws Exception {
		type(0, 0, "1");
		type(1, 0, "2");
		type(0, 1, "=A1*$A$2");
		CellFormat bold = sheet.getCellFormat(0, 1).copy();
		bold.font.bold = true;
		sheet.setCellFormat(new CellRange(0, 1, 0, 1), bold);
		// Copies B1 to C2, one row down and one column right. The relative A1 becomes B2 while
		// $A$2 stays. B2 is empty, so the result is 0, and the bold format comes along.
		sheet.copyCells(sheet, new CellRange(0, 1, 0, 1), 1, 2, true, true);
		assertEquals("=B2*$A$2", edit(1, 2));
		assertEquals(0, sheet.getNumericValue(1, 2), 0);
		assertEquals(true, sheet.getCellFormat(1, 2).font.bold);
		// Copying B1 to A1 moves one column left. A1 shifted left falls off the sheet, so it
		// becomes #REF!.
		sheet.copyCells(sheet, new CellRange(0, 1, 0, 1), 0, 0, true, false);
		assertEquals("=#REF!*$A$2", edit(0, 0));
		CVSheet other = book.addSheet();
		// With these flags no content reaches the other sheet, and A1 there stays null.
		other.copyCells(sheet, new CellRange(1, 0, 1, 0), 0, 0, false, true);
		assertNull(other.getCellValue(0, 0));
	}

	@Test
	public void autofillContinuesSeries() throws Exception {
		type(0, 0, "1");
		type(1, 0, "3");
		type(0, 1, "Item 1");
		type(0, 2, "x");
		type(0, 3, "=A1*2");
		type(0, 4, "2024-01-31");
		// The seeds 1 and 3 give a step of 2, so filling A1:A5 continues with 5, 7 and 9.
		sheet.autofill(new CellRange(0, 0, 1, 0), new CellRange(0, 0, 4, 0));
		assertEquals(9, sheet.getNumericValue(4, 0), 0);
		// Each column is filled down from row 0 to row 3. The number in "Item 1" counts up and
		// plain text repeats. The relative formula shifts to A4*2 = 7*2 = 14, and the date goes up
		// one day per row across the month end.
		sheet.autofill(new CellRange(0, 1, 0, 4), new CellRange(0, 1, 3, 4));
		assertEquals("Item 4", sheet.getCellValue(3, 1));
		assertEquals("x", sheet.getCellValue(3, 2));
		assertEquals("=A4*2", edit(3, 3));
		assertEquals(14, sheet.getNumericValue(3, 3), 0);
		assertEquals("2024-01-31", sheet.getDisplayValue(0, 4));
		assertEquals("2024-02-03", sheet.getDisplayValue(3, 4));
		// Filling upward from A3:A4 (5, 7) continues backwards with a step of 2, giving 3 and then
		// 1.
		sheet.autofill(new CellRange(2, 0, 3, 0), new CellRange(0, 0, 3, 0));
		assertEquals(3, sheet.getNumericValue(1, 0), 0);
		assertEquals(1, sheet.getNumericValue(0, 0), 0);
	}

	@Test
	public void rangeAsText() throws Exception {
		type(0, 0, "a");
		type(0, 1, "50%");
		type(1, 1, "=B1*2");
		// Rows and columns past the used cells add nothing. Cells are separated by tabs and each
		// row ends with a newline, so an empty first cell leaves a leading tab. Values appear as
		// displayed: 50% stays 50% and B1*2 gives 1.
		assertEquals("a\t50%\n\t1\n", com.tf.cvcalc.doc.util.CellRangeTextUtils.getText(sheet, new CellRange(0, 0, 5, 5)));
	}

	@Test
	public void mergeKeepsTopLeftContent() throws Exception {
		type(0, 0, "a");
		type(1, 1, "b");
		// Merging A1:B2 keeps only the top-left value, and any cell inside reports the merged
		// range.
		sheet.merge(new CellRange(0, 0, 1, 1));
		assertEquals("a", sheet.getCellValue(0, 0));
		assertNull(sheet.getCellValue(1, 1));
		assertNotNull(sheet.getMergedRange(1, 0));
		// Unmerging with a range that touches only part of the merge still removes the whole
		// merged area.
		sheet.mergeTable.unmerge(new CellRange(1, 1, 1, 1));
		assertNull(sheet.getMergedRange(0, 0));
	}

	@Test
	public void clearingTheSelectionRecalculatesAndProtectionLocksIt() throws Exception {
		type(0, 0, "4");
		type(0, 1, "=A1+1");
		CellFormat bold = sheet.getCellFormat(0, 0).copy();
		bold.font.bold = true;
		sheet.setCellFormat(new CellRange(0, 0, 0, 0), bold);
		sheet.setSelection(new SheetSelection(0, 0, 0, 0));
		// Clearing the contents of A1 leaves it empty, which counts as 0, so B1 = A1+1
		// recalculates to 1. The format stays until clearFormat.
		sheet.clearContents();
		assertEquals(1, sheet.getNumericValue(0, 1), 0);
		assertEquals(true, sheet.getCellFormat(0, 0).font.bold);
		sheet.clearFormat();
		assertEquals(false, sheet.getCellFormat(0, 0).font.bold);
		// The selected cell reads as unlocked until the sheet is protected, and as locked
		// afterwards.
		assertEquals(false, sheet.isLocked(sheet.getSelection()));
		sheet.sheetProtection.setProtected(true);
		assertEquals(true, sheet.isLocked(sheet.getSelection()));
	}

	@Test
	public void sortMovesRowsWithTheirFormulasAndFindsTheRegion() throws Exception {
		type(0, 0, "b");
		type(1, 0, "3");
		type(3, 0, "a");
		type(0, 1, "=A1");
		type(1, 1, "=A2");
		type(3, 1, "=A4");
		com.tf.cvcalc.doc.RegionFinder finder = new com.tf.cvcalc.doc.RegionFinder();
		finder.setSheet(sheet);
		// The region around A1 stops at the empty row index 2, so it covers A1:B2 and leaves out
		// the data in row index 3.
		assertEquals(new CellRange(0, 0, 1, 1), finder.findRegion(0, 0));
		// An ascending sort on column 0 over A1:B4 puts the number 3 before the texts a and b,
		// with the empty row last. Each row's formula moves with it and is rewritten to its new
		// row, so B2 becomes =A2 and shows a.
		sheet.sort(0, true, -1, true, -1, true, false, false, null, new CellRange(0, 0, 3, 1));
		assertEquals(3, sheet.getNumericValue(0, 0), 0);
		assertEquals("a", sheet.getCellValue(1, 0));
		assertEquals("b", sheet.getCellValue(2, 0));
		assertNull(sheet.getCellValue(3, 0));
		assertEquals("=A2", edit(1, 1));
		assertEquals("b", sheet.getCellValue(2, 1));
		// A descending sort puts b first.
		sheet.sort(0, false, -1, true, -1, true, false, false, null, new CellRange(0, 0, 3, 1));
		assertEquals("b", sheet.getCellValue(0, 0));
		type(5, 0, "c"); // the sort reaches the used cells only
		sheet.merge(new CellRange(5, 0, 5, 1));
		try {
			// The merge across A6:B6 inside the sort range, where the other rows are not merged
			// alike, makes the sort fail with INVALID_MERGED_CELL.
			sheet.sort(0, true, -1, true, -1, true, false, false, null, new CellRange(0, 0, 5, 1));
			org.junit.Assert.fail();
		} catch (com.tf.cvcalc.doc.exception.NonSortableException e) {
			assertEquals("INVALID_MERGED_CELL", e.getMessage());
		}
		// blocks of one size move whole
		sheet.merge(new CellRange(0, 0, 0, 1));
		sheet.merge(new CellRange(1, 0, 1, 1));
		sheet.merge(new CellRange(2, 0, 2, 1));
		// With rows 0 to 2 each merged across both columns, the blocks match and the sort
		// succeeds: 3 goes first and b last.
		sheet.sort(0, true, -1, true, -1, true, false, false, null, new CellRange(0, 0, 2, 1));
		assertEquals(3, sheet.getNumericValue(0, 0), 0);
		assertEquals("b", sheet.getCellValue(2, 0));
	}

	@Test
	public void bordersGoOnTheSelectionsEdgesAndInnerLines() throws Exception {
		// A 2 x 2 selection, A1:B2, so the outer edges and the inner lines fall on different sides
		// of its cells.
		sheet.setSelection(new SheetSelection(0, 0, 1, 1));
		com.tf.cvcalc.doc.util.CellBorderUtil outline = new com.tf.cvcalc.doc.util.CellBorderUtil(sheet);
		byte red = 10, thin = 1, none = 0;
		// Only the first four flag, colour and style groups are on, and the rest are off.
		// Afterwards A1 has the thin style in borders[0] and [2] but not in [1].
		outline.setBorders(true, red, thin, true, red, thin, true, red, thin, true, red, thin, false, none, none, false, none, none, false, none, none, false, none);
		outline.apply();
		CellFormat topLeft = sheet.getCellFormat(0, 0);
		assertEquals(thin, topLeft.borders[0]);
		assertEquals(thin, topLeft.borders[2]);
		assertEquals(none, topLeft.borders[1]);
		assertEquals(0xff0000, topLeft.borderColors[0]);
		com.tf.cvcalc.doc.util.CellBorderUtil inner = new com.tf.cvcalc.doc.util.CellBorderUtil(sheet);
		// Only the two inner-line groups are on, with style 2. A1 gets style 2 in borders[1] and
		// [3], where it meets other selected cells, while B2 keeps the thin borders[3] from the
		// first pass.
		inner.setBorders(false, none, none, false, none, none, false, none, none, false, none, none, true, red, (byte) 2, true, red, (byte) 2, false, none, none, false, none);
		inner.apply();
		assertEquals(2, sheet.getCellFormat(0, 0).borders[1]);
		assertEquals(2, sheet.getCellFormat(0, 0).borders[3]);
		assertEquals(thin, sheet.getCellFormat(1, 1).borders[3]);
	}

	@Test
	public void autofilterShowsRowsMeetingEveryColumnAndFollowsRows() throws Exception {
		String[][] rows = { { "Fruit", "Size" }, { "apple", "big" }, { "pear", "big" }, { "apple", "small" } };
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < 2; c++)
				type(r, c, rows[r][c]);
		AutoFilter filter = new AutoFilter(sheet, new CellRange(0, 0, 3, 1));
		// Conditions in different columns must all hold. Only row 1 (apple, big) stays visible;
		// row 2 (pear) and row 3 (small) are hidden.
		filter.getControl(0).applyValue("apple");
		filter.getControl(1).applyValue("big");
		assertEquals("[false, true, true]", "[" + sheet.isRowHidden(1) + ", " + sheet.isRowHidden(2) + ", " + sheet.isRowHidden(3) + "]");
		// Dropping the Size condition leaves only Fruit = apple, so row 3 shows again.
		filter.getControl(1).clearCondition();
		assertEquals(false, sheet.isRowHidden(3));
		// Inserting a row at the top moves the filter range down one row, and the hidden pear row
		// moves from index 2 to 3.
		sheet.shift(true, 0, 1);
		assertEquals(new CellRange(1, 0, 4, 1), filter.getRange());
		assertEquals(true, sheet.isRowHidden(3));
		// Deleting row 1, now the header row, removes the autofilter and unhides the rows it had
		// hidden.
		sheet.shift(true, 1, -1);
		assertNull(sheet.autoFilter);
		assertEquals(false, sheet.isRowHidden(2));
	}
}
