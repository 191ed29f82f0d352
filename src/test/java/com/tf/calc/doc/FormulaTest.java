/*
 * Drives a CVSheet through text entered as a user would type it, then checks values, cell types
 * and edit text after recalculation. It covers dependents updating when an input changes,
 * references across sheets, lookup functions, and parsing of percentages, dates, booleans and
 * grouped numbers. It also covers errors from bad or circular formulas, and how references and
 * conditional formats are rewritten when rows, columns or cells are inserted or deleted. Rows and
 * columns are zero-based indices.
 */
package com.tf.calc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.formula.FormulaException;

import org.junit.Test;

/** Cell input and formulas: calculation, dependents, errors, and references that follow inserted or deleted rows, columns and cells. */
public class FormulaTest {

	/**
	 * JUnit creates a new instance for every test method, so each test starts with an empty book
	 * and one sheet.
	 */
	private final CVBook book = new CVBook();
	private final CVSheet sheet = book.addSheet();

	private void type(int row, int col, String text) throws Exception {
		// Routes text through setFormula over a one-cell selection: text starting with '=' becomes
		// a formula and other text is parsed as a value.
		sheet.setFormula(new SheetSelection(row, col, row, col), text, false, false, true, null);
	}

	@Test
	public void formulasFollowTheirInputs() throws Exception {
		type(0, 0, "2");
		type(1, 0, "3");
		// SUM(2,3)*2 = 10, which makes the IF pick "big". After A2 becomes 1 the sum is 3 and A3
		// is 6, so the IF turns to "small".
		type(2, 0, "=SUM(A1:A2)*2");
		type(3, 0, "=IF(A3>8,\"big\",\"small\")&\"!\"");
		assertEquals(10, sheet.getNumericValue(2, 0), 0);
		assertEquals("big!", sheet.getCellValue(3, 0));
		type(1, 0, "1");
		assertEquals(6, sheet.getNumericValue(2, 0), 0);
		assertEquals("small!", sheet.getCellValue(3, 0));

		CVSheet other = book.addSheet();
		// Sheet1!A3 is 6 by now, and ROUND(2.5,0) rounds half away from zero to 3, giving 9.
		other.setFormula(new SheetSelection(0, 0, 0, 0), "=Sheet1!A3+ROUND(2.5,0)", false, false, true, null);
		assertEquals(9, other.getNumericValue(0, 0), 0);

		type(4, 0, "=1/0");
		// Division by zero stores an error-type cell whose value is the #DIV/0! text.
		assertEquals(Cell.TYPE_ERROR, sheet.getCellType(4, 0));
		assertEquals("#DIV/0!", sheet.getCellValue(4, 0));
	}

	@Test
	public void lookups() throws Exception {
		String[][] table = { { "apple", "3" }, { "banana", "5" }, { "cherry", "7" } };
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 2; c++)
				type(r, c, table[r][c]);
		type(0, 3, "=VLOOKUP(\"banana\",A1:B3,2,FALSE)");
		// Without the FALSE argument VLOOKUP does an approximate match on sorted keys. "blueberry"
		// sorts between banana and cherry, so the banana row's 5 comes back.
		type(1, 3, "=VLOOKUP(\"blueberry\",A1:B3,2)");
		type(2, 3, "=IFERROR(VLOOKUP(\"kiwi\",A1:B3,2,FALSE),-1)");
		// MATCH(6,B1:B3) is approximate too: 6 falls between 5 and 7, giving position 2. INDEX
		// then returns column 1 of row 2, which is "banana".
		type(3, 3, "=INDEX(A1:B3,MATCH(6,B1:B3),1)");
		// HLOOKUP searches the first row (apple, 3) for "x" with an exact match and finds nothing,
		// so the result is #N/A.
		type(4, 3, "=HLOOKUP(\"x\",A1:B3,1,FALSE)");
		assertEquals(5, sheet.getNumericValue(0, 3), 0);
		assertEquals(5, sheet.getNumericValue(1, 3), 0);
		assertEquals(-1, sheet.getNumericValue(2, 3), 0);
		assertEquals("banana", sheet.getCellValue(3, 3));
		assertEquals("#N/A", sheet.getCellValue(4, 3));
	}

	@Test
	public void inputTypes() throws Exception {
		// A percentage is stored as the fraction 0.15 but is still displayed in percent form.
		type(0, 0, "15%");
		assertEquals(0.15, sheet.getNumericValue(0, 0), 1e-12);
		assertEquals("15%", sheet.getDisplayValue(0, 0));
		type(0, 1, "2024-03-05");
		assertEquals("2024-03-05", sheet.getDisplayValue(0, 1));
		type(0, 2, "true");
		assertEquals(Cell.TYPE_BOOLEAN, sheet.getCellType(0, 2));
		// Thousands separators are accepted, giving 1234.5.
		type(0, 3, "1,234.5");
		assertEquals(1234.5, sheet.getNumericValue(0, 3), 0);
		type(0, 4, "abc");
		assertEquals(Cell.TYPE_TEXT, sheet.getCellType(0, 4));
		// Typing empty text makes the cell empty, not a text cell holding an empty string.
		type(0, 4, "");
		assertEquals(Cell.TYPE_EMPTY, sheet.getCellType(0, 4));
	}

	@Test
	public void badAndCircularFormulasAreReported() throws Exception {
		try {
			// The unbalanced parenthesis throws and the cell stays empty, so nothing is stored
			// when parsing fails.
			type(0, 0, "=SUM(A1");
			fail();
		} catch (FormulaException e) {
			assertEquals(Cell.TYPE_EMPTY, sheet.getCellType(0, 0));
		}
		try {
			// An unknown function name throws with the #NAME? code as the message.
			type(0, 0, "=NOSUCH(1)");
			fail();
		} catch (FormulaException e) {
			assertEquals("#NAME?", e.getMessage());
		}
		type(0, 0, "=B1+1");
		try {
			// B1 = A1 would close the loop A1 to B1 to A1. The exception is thrown and B1 still
			// reads 0 afterwards.
			type(0, 1, "=A1");
			fail();
		} catch (CircularRefException e) {
			assertEquals(0, sheet.getNumericValue(0, 1), 0);
		}
	}

	@Test
	public void referencesFollowInsertedAndDeletedRows() throws Exception {
		type(0, 0, "1");
		type(1, 0, "2");
		type(2, 0, "=A1+A2");
		type(0, 1, "=SUM(A2:A3)");
		// A conditional format over A2:A3 whose rule refers to A2 relatively and A1 absolutely;
		// both the range and the rule must follow row shifts.
		com.tf.cvcalc.doc.ConditionalFormat cf = new com.tf.cvcalc.doc.ConditionalFormat(new com.tf.spreadsheet.doc.CellRange(1, 0, 2, 0));
		cf.rules.add(new com.tf.cvcalc.doc.FormulaCFRule("A2>$A$1"));
		sheet.conditionalFormats.add(cf);
		// Inserts 2 rows at row index 1. Everything from A2 down moves 2 rows: A2 becomes A4, A3
		// becomes A5, and the formula cell lands at row index 4. A1 and the absolute $A$1 stay
		// where they are.
		sheet.shift(true, 1, 2);
		assertEquals("A4:A5 A4>$A$1", cf.range + " " + ((com.tf.cvcalc.doc.FormulaCFRule) cf.rules.get(0)).formula);
		assertEquals("=A1+A4", sheet.getCell(4, 0).getEditText(book));
		assertEquals("=SUM(A4:A5)", sheet.getCell(0, 1).getEditText(book));
		// Still 1 + 2 = 3 after the move.
		assertEquals(3, sheet.getNumericValue(4, 0), 0);
		// Deleting the row at index 3 removes A4, the old A2. The reference to it becomes #REF!
		// and its cell turns into an error, while the range A4:A5 shrinks to A4:A4.
		sheet.shift(true, 3, -1);
		assertEquals("=A1+#REF!", sheet.getCell(3, 0).getEditText(book));
		assertEquals(Cell.TYPE_ERROR, sheet.getCellType(3, 0));
		assertEquals("=SUM(A4:A4)", sheet.getCell(0, 1).getEditText(book));
		// Inserting a column at index 0 moves column A to B. The SUM formula moves from B1 to C1,
		// and its range becomes B4:B4.
		sheet.shift(false, 0, 1);
		assertEquals("=SUM(B4:B4)", sheet.getCell(0, 2).getEditText(book));
	}

	@Test
	public void referencesFollowInsertedAndDeletedCells() throws Exception {
		type(0, 0, "1");
		type(1, 0, "2");
		type(1, 1, "3");
		type(0, 2, "=A2+B2");
		// The first shift pushes A2:A3 down two rows and leaves column B as it is. C1's reference
		// follows the 2 from A2 to A4.
		sheet.shiftCells(new com.tf.spreadsheet.doc.CellRange(1, 0, 2, 0), true, true);
		assertEquals(2, sheet.getNumericValue(3, 0), 0);
		assertEquals(3, sheet.getNumericValue(1, 1), 0);
		assertEquals("=A4+B2", sheet.getCell(0, 2).getEditText(book));
		// Removing B2 turns the reference to it into #REF! and makes the formula cell an error.
		sheet.shiftCells(new com.tf.spreadsheet.doc.CellRange(1, 1, 1, 1), false, false);
		assertEquals("=A4+#REF!", sheet.getCell(0, 2).getEditText(book));
		assertEquals(Cell.TYPE_ERROR, sheet.getCellType(0, 2));
		// Removing A1 moves the formula left from C1 to B1, with its text unchanged.
		sheet.shiftCells(new com.tf.spreadsheet.doc.CellRange(0, 0, 0, 0), false, false);
		assertEquals("=A4+#REF!", sheet.getCell(0, 1).getEditText(book));
	}

	@Test
	public void logicalResultsShowAsTrueOrFalse() throws Exception {
		// Logical results display as uppercase TRUE and FALSE, not as 1 and 0.
		type(0, 0, "=AND(1,0)");
		type(0, 1, "=2>1");
		assertEquals("FALSE TRUE", sheet.getDisplayValue(0, 0) + " " + sheet.getDisplayValue(0, 1));
	}
}
