/*
 * Serves two separate paths. Parser and Evaluator work as a pair on typed references: Parser hands
 * back the trimmed text as UTF-8 bytes rather than real tokens, and Evaluator reads those bytes
 * back as text, so output from one must go to the other. tokens, readTokens and Builder share the
 * token form, and tokens and Builder both go through names(), which brings a lazily made POI
 * workbook's sheet names up to date with the book on every call.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

import java.nio.charset.StandardCharsets;

/**
 * The formula parser and evaluator of a book for references typed by hand (go to): the parser
 * keeps the text after "=", the evaluator turns a reference (A1, B2:C5, 'My sheet'!A1) into the
 * range it names. As the formula engine it reads a formula's text into the .xls token form (a
 * two-byte size, then the tokens) and builds the text back from it, through POI's parser and
 * renderer on a workbook that holds the book's sheet names.
 */
public class FormulaContext {

	private final CVBook book;

	public FormulaContext(CVBook book) {
		this.book = book;
	}

	/** Reads a formula into its tokens. */
	public class Parser {
		public byte[] parse(String formula, int sheetIndex, boolean reference) {
			// Example: "= B2:C5 " becomes the bytes of "B2:C5"; sheetIndex and reference are not
			// read.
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
				// A single cell such as A1 is taken as a one-cell area; POI's rows and columns are
				// zero-based, so B2:C5 gives rows 1 to 4 and columns 1 to 2.
				AreaReference area = new AreaReference(text, SpreadsheetVersion.EXCEL2007);
				CellReference first = area.getFirstCell(), last = area.getLastCell();
				int index = sheetIndex;
				if (first.getSheetName() != null) {
					// The sheet name matches regardless of case; the return inside the labelled
					// block runs only when no sheet matched.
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

	/** The book's sheets by name, as POI's formula parser and renderer see them. */
	private HSSFWorkbook names;

	private HSSFEvaluationWorkbook names() {
		// Sheets are added or renamed in place to match the book's current names, so parsing and
		// rendering see renames made since the last call.
		if (names == null)
			names = new HSSFWorkbook();
		for (int i = 0; i < book.getSheetCount(); i++) {
			String name = book.getSheet(i).getName();
			if (i >= names.getNumberOfSheets())
				names.createSheet(name);
			else if (!name.equals(names.getSheetName(i)))
				names.setSheetName(i, name);
		}
		return HSSFEvaluationWorkbook.create(names);
	}

	/** The formula's tokens, read on the sheet at sheetIndex in row; null when they cannot be read. */
	public byte[] tokens(String formula, int sheetIndex, int row) {
		try {
			Ptg[] ptgs = FormulaParser.parse(formula, names(), FormulaType.CELL, sheetIndex, row);
			// Example: A1+1 parses to a cell reference (5 bytes), an integer (3) and an addition
			// (1), so the array is 11 bytes with 9 in its first two.
			byte[] data = new byte[2 + Ptg.getEncodedSize(ptgs)];
			// The size word leaves out trailing array constant data, which the buffer still holds
			// after the tokens.
			LittleEndian.putUShort(data, 0, Ptg.getEncodedSizeWithoutArrayData(ptgs));
			Ptg.serializePtgs(ptgs, data, 2);
			return data;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The tokens of a formula in the token form (after its two-byte size). */
	public static Ptg[] readTokens(byte[] formula) {
		return Ptg.readTokens(LittleEndian.getUShort(formula, 0), new LittleEndianByteArrayInputStream(formula, 2));
	}

	/** Builds a formula's text from its tokens. */
	public class Builder {
		public String build(int maxLength, Object context, byte[] formula, int options, int row, int col)
				throws LabelFormulaException {
			try {
				// Only the token bytes are read, not the length limit, context, options or cell
				// position; any POI failure is rethrown with its message.
				return FormulaRenderer.toFormulaString(names(), readTokens(formula));
			} catch (RuntimeException e) {
				throw new LabelFormulaException(e.getMessage());
			}
		}
	}

	public Builder getBuilder() {
		return new Builder();
	}
}
