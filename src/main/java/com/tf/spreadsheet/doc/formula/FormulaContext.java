package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

import java.nio.charset.StandardCharsets;

/**
 * The formula parser and evaluator of a book for references typed by hand (go to): the parser
 * keeps the text after "=", the evaluator turns a reference (A1, B2:C5, 'My sheet'!A1) into the
 * range it names.
 */
public class FormulaContext {

	private final CVBook book;

	public FormulaContext(CVBook book) {
		this.book = book;
	}

	/** Reads a formula into its tokens. */
	public class Parser {
		public byte[] parse(String formula, int sheetIndex, boolean reference) {
			String text = formula.startsWith("=") ? formula.substring(1) : formula;
			return text.trim().getBytes(StandardCharsets.UTF_8);
		}
	}

	/** Works out what parsed tokens give. */
	public class Evaluator {
		/** The range a reference names (on sheetIndex when it names no sheet); an error string otherwise. */
		public Object evaluate(byte[] tokens, int sheetIndex) {
			String text = new String(tokens, StandardCharsets.UTF_8);
			try {
				AreaReference area = new AreaReference(text, SpreadsheetVersion.EXCEL2007);
				CellReference first = area.getFirstCell(), last = area.getLastCell();
				int index = sheetIndex;
				if (first.getSheetName() != null) {
					CVSheetLookup: {
						for (int i = 0; i < book.getSheetCount(); i++)
							if (book.getSheet(i).getName().equalsIgnoreCase(first.getSheetName())) {
								index = i;
								break CVSheetLookup;
							}
						return "#REF!";
					}
				}
				ChartDataRange range = new ChartDataRange(index);
				range.add(new CellRange(first.getRow(), first.getCol(), last.getRow(), last.getCol()));
				return range;
			} catch (RuntimeException e) {
				return "#REF!";
			}
		}
	}

	public Parser getParser() {
		return new Parser();
	}

	public Evaluator getEvaluator() {
		return new Evaluator();
	}
}
