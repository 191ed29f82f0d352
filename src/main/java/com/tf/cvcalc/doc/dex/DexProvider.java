/*
 * A single shared instance picks a file's type and builds the text-import filter.
 * getFilterTypeByRoBinary tests the file's content first and falls back to its name. The filter
 * made by createTextFileDataSetter reads records with readRecord, one record per row from row 0,
 * and enters each non-empty field as if typed. It then recalculates the book.
 */
package com.tf.cvcalc.doc.dex;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.SpreadsheetConfig;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FileTypeChecker;
import com.tf.spreadsheet.filter.FilterTypes;
import com.tf.spreadsheet.filter.ImportFilter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells file types apart and reads delimited text files (.csv, .txt) into a book.
 */
public class DexProvider {

	private static final DexProvider INSTANCE = new DexProvider();

	public static DexProvider getInstance() {
		return INSTANCE;
	}

	/** The file type of a document, from its bytes where it has a path, else from its name. */
	public int getFilterTypeByRoBinary(String path, RoBinary binary, DocumentSession session) {
		// Content can only be checked when the binary has a path of its own; otherwise the name
		// decides.
		if (binary != null && binary.path != null) {
			// the session's copy may have lost the name's extension: a text file goes by the name it was opened by
			int type = FileTypeChecker.getFileType(binary.path);
			// The content's answer wins when it knows the type or when there is no name to fall
			// back on, so UNKNOWN is returned only when no name was given.
			if (type != FilterTypes.UNKNOWN || path == null)
				return type;
		}
		return FilterTypes.getFilterType(path);
	}

	/** Comma-delimited for .csv (211), tab-delimited for .txt (212). */
	public TextImportDelimitInfo createTextImportDelimitInfo(int type) {
		// Any type other than TXT gets a comma.
		return new TextImportDelimitInfo(type == FilterTypes.TXT ? '\t' : ',');
	}

	/**
	 * A filter that reads a delimited text file into the book's one sheet, numbers and formulas
	 * entered as typed. With no file given it reads the context's; with no encoding, the
	 * configured one.
	 */
	public ImportFilter createTextFileDataSetter(CVBook book, TextImportDelimitInfo info, File file) {
		return createTextFileDataSetter(book, info, file, null);
	}

	public ImportFilter createTextFileDataSetter(final CVBook book, final TextImportDelimitInfo info, final File file,
			final String encoding) {
		return new ImportFilter(book) {
			@Override
			public boolean doFilter() {
				// The file given at creation wins over the one in the filter's context.
				File f = file != null ? file : context.file;
				// The encoding given wins, then the configured one, and UTF-8 only when no
				// configuration instance exists.
				String charset = encoding != null ? encoding
						: SpreadsheetConfig.getInstance() != null ? SpreadsheetConfig.getInstance().encoding : "UTF-8";
				// An existing first sheet is written over in place; other sheets are left
				// untouched.
				CVSheet sheet = book.getSheetCount() > 0 ? book.getSheet(0) : book.addSheet();
				// A BufferedReader is needed because readRecord relies on mark and reset to look
				// one character ahead.
				try (Reader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), charset))) {
					List<String> fields = new ArrayList<String>();
					int row = 0;
					while (readRecord(in, info, fields)) {
						for (int col = 0; col < fields.size(); col++) {
							// An empty field leaves its cell as it was, so ",,x" puts x in column
							// 2 and nothing in columns 0 and 1.
							if (fields.get(col).length() == 0)
								continue;
							try {
								// setFormula takes the text as typed, so "=A1+1" becomes a formula
								// and "12" a number.
								sheet.setFormula(new SheetSelection(row, col, row, col), fields.get(col), false, false, false, null);
							} catch (FormulaException e) {
								// Text the formula parser rejects is kept as a plain text cell.
								sheet.setCell(row, col, new Cell(fields.get(col)));
							}
						}
						row++;
					}
				} catch (IOException e) {
					// Read or open failures become a ConversionException with code 1, the same
					// code the xls loader gives an IOException.
					throw new ConversionException(1, e);
				} catch (CircularRefException e) {
					// the cells of the loop show 0, as after typing them
				}
				try {
					// Recalculating once after every cell is in place lets formulas that point at
					// later rows get their values.
					book.getCalculator().recalculate();
				} catch (CircularRefException e) {
					// as above
				}
				return true;
			}

			@Override
			public int getPreferredExportFilterID() {
				return FilterTypes.EXPORT_XLSX;
			}
		};
	}

	/**
	 * Reads one record's fields; a quoted field may hold delimiters, line breaks and doubled
	 * quotes. Says false at the end of the input.
	 */
	static boolean readRecord(Reader in, TextImportDelimitInfo info, List<String> fields) throws IOException {
		// Example with ',' and '"': the input a,"b,""c""" followed by a line break gives the
		// fields a and b,"c".
		fields.clear();
		StringBuilder field = new StringBuilder();
		boolean quoted = false, any = false;
		int c;
		while ((c = in.read()) >= 0) {
			any = true;
			if (quoted) {
				// Inside quotes, a quote followed by another quote adds one quote; a quote
				// followed by anything else ends the quoting, and that character is pushed back to
				// be read normally.
				if (c == info.textQualifier) {
					in.mark(1);
					int next = in.read();
					if (next == info.textQualifier) {
						field.append((char) c);
					} else {
						quoted = false;
						if (next >= 0)
							in.reset();
					}
				} else {
					field.append((char) c);
				}
			} else if (c == info.textQualifier && field.length() == 0) {
				quoted = true;
			} else if (c == info.delimiter) {
				fields.add(field.toString());
				field.setLength(0);
			} else if (c == '\n' || c == '\r') {
				// A CR followed by LF counts as one line break; a lone CR or LF ends the record
				// too.
				if (c == '\r') {
					in.mark(1);
					if (in.read() != '\n')
						in.reset();
				}
				break;
			} else {
				field.append((char) c);
			}
		}
		// Nothing read means end of input, so a final line break yields no extra empty record.
		if (!any)
			return false;
		// The last field is always added, so an empty line gives one empty field and "a," gives
		// two.
		fields.add(field.toString());
		return true;
	}
}
