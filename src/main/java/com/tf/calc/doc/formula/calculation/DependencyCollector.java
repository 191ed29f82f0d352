package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.SheetRange;

import java.util.List;

/** Finds the formula cells that an insert or delete of cells changes. */
public interface DependencyCollector {

	/**
	 * The formula cells whose references reach the range's cells or the cells that the edit shifts
	 * (op 4 delete rows, 5 insert rows, 6 delete columns, 7 insert columns: those below or right
	 * of the range's start).
	 */
	List collect(SheetRange range, CalcSheet sheet, int op);
}
