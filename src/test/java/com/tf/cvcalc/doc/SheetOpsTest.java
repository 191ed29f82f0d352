/*
 * Drives one workbook through renaming, copying, moving, hiding and deleting sheets. After each
 * change it checks that formulas still point at the right sheet and give the right values, and
 * each step relies on the sheet order left by the step before.
 */
package com.tf.cvcalc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.spreadsheet.doc.SheetSelection;

import org.junit.Test;

/** Inserting, copying, renaming, moving, hiding and deleting sheets. */
public class SheetOpsTest {

	@Test
	public void sheetsKeepTheirFormulasThroughEachChange() throws Exception {
		CVBook book = new CVBook();
		CVSheet data = book.addSheet();
		data.setFormula(new SheetSelection(0, 0, 0, 0), "5", false, false, true, null);
		data.setFormula(new SheetSelection(1, 0, 1, 0), "=A1*2", false, false, true, null);
		CVSheet sum = book.addSheet();
		sum.setFormula(new SheetSelection(0, 0, 0, 0), "=Sheet1!A2+1", false, false, true, null);
		assertEquals("Sheet2", sum.getName());

		// Each refusal shows a different rule: the name matches Sheet2 apart from case, the name
		// holds a slash, or the name is 32 characters long.
		assertFalse(book.renameSheet(0, "sheet2"));
		assertFalse(book.renameSheet(0, "a/b"));
		assertFalse(book.renameSheet(0, "x2345678901234567890123456789012"));
		assertTrue(book.renameSheet(0, "My Data"));
		// Renaming rewrites the reference stored in the other sheet and quotes the new name
		// because it holds a space.
		assertEquals("='My Data'!A2+1", sum.getCell(0, 0).getEditText(book));

		CVSheet copy = book.copySheet(0);
		assertEquals("My Data (2)", copy.getName());
		assertEquals(1, book.indexOf(copy));
		copy.setFormula(new SheetSelection(0, 0, 0, 0), "7", false, false, true, null);
		// The copy's A2 follows the copy's own A1, so 7 * 2 = 14, while the original still gives 5
		// * 2 = 10.
		assertEquals(14, copy.getNumericValue(1, 0), 0);
		assertEquals(10, data.getNumericValue(1, 0), 0);

		book.setActiveSheetIndex(2);
		// The order is data, copy, sum, so moving index 2 to 0 takes sum to the front, and the
		// active index moves with it.
		book.moveSheet(2, 0);
		assertEquals(sum, book.getSheet(0));
		assertEquals(0, book.getActiveSheetIndex());

		copy.setVisibility(CVSheet.HIDDEN);
		assertTrue(copy.isHidden());
		assertTrue(book.deleteSheet(book.indexOf(data)));
		book.getCalculator().recalculate();
		assertEquals("#REF!", sum.getCellValue(0, 0));
		assertTrue(book.deleteSheet(book.indexOf(copy)));
		// Only sum is left here, so deleting it is refused.
		assertFalse(book.deleteSheet(0));
	}
}
