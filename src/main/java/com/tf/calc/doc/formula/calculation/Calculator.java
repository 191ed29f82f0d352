/*
 * Reads spreadsheet formulas with a hand-written lexer and recursive-descent parser into Node
 * trees, and evaluates them against the book's sheets. recalculate walks the registered formula
 * cells in order, and calculate evaluates one tree. Every cell reference ends in valueOf, which
 * calculates a registered formula cell on demand, so the cells a formula reads are settled
 * depth-first before it. The done set keeps a cell from being calculated twice in a pass, and the
 * running set detects a cell met again while still in progress. Values in a tree are Double,
 * String, Boolean, null for a blank, or an Area for a range, and errors travel as FormulaException
 * with the error text as message. Static helpers rewrite formula text token by token for inserted
 * or deleted rows and columns, copied formulas and renamed sheets.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.FormulaCell;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.formula.FormulaException;

import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.CellReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and calculates the book's formulas. A formula is read into a tree of nodes; calculating a
 * cell calculates first the formula cells that it refers to, so one pass over the registered
 * cells brings every dependent up to date, and a cell met again while it is being calculated is a
 * circular reference.
 */
public class Calculator implements DependencyCollector {

	/** The functions that the formulas may call, as the function wizard lists them. */
	public static final String[] FUNCTIONS = { "ABS", "AND", "AVERAGE", "CONCATENATE", "COUNT", "COUNTA",
			"COUNTIF", "DATE", "DAY", "HLOOKUP", "IF", "IFERROR", "INDEX", "INT", "ISBLANK", "ISERROR", "ISNUMBER",
			"ISTEXT", "LEFT", "LEN", "LOWER", "MATCH", "MAX", "MID", "MIN", "MOD", "MONTH", "NOT", "NOW", "OR", "PI",
			"POWER", "PRODUCT", "RIGHT", "ROUND", "ROUNDDOWN", "ROUNDUP", "SQRT", "SUM", "SUMIF", "TODAY", "TRIM",
			"UPPER", "VLOOKUP", "YEAR" };

	/**
	 * Supplies the sheets that references and collect resolve, and the formula context.
	 */
	private final CVBook book;
	/** Tells which formulas moving their cells changes. */
	public final FormulaAnalyzer analyzer = new FormulaAnalyzer();
	/**
	 * Registration order is the order in which a pass starts cells, and the LinkedHashSet ignores
	 * a second registration of the same cell.
	 */
	private final Set<FormulaCell> cells = new LinkedHashSet<FormulaCell>();
	/**
	 * Cells already calculated in the current pass; calculate returns at once for them, so a cell
	 * read by many dependents is calculated once.
	 */
	private final Set<FormulaCell> done = new HashSet<FormulaCell>();
	/**
	 * Cells whose calculation is in progress further up the call stack; meeting one of them again
	 * means the formulas refer to each other in a loop.
	 */
	private final Set<FormulaCell> running = new HashSet<FormulaCell>();

	public Calculator(CVBook book) {
		this.book = book;
	}

	/** The context in which the book's formulas are read. */
	public com.tf.spreadsheet.doc.formula.FormulaContext getContext() {
		return book.getFormulaContext();
	}

	public void register(FormulaCell cell) {
		cells.add(cell);
	}

	public void unregister(FormulaCell cell) {
		cells.remove(cell);
	}

	public List<FormulaCell> getFormulaCells() {
		// A copy, so callers may change the list without touching registration.
		return new ArrayList<FormulaCell>(cells);
	}

	public List collect(com.tf.spreadsheet.doc.SheetRange range, CalcSheet sheet, int op) {
		// Finds formula cells with a reference on sheet that reaches range's first row (op 4 or 5)
		// or first column (any other op) or beyond; one end at or past that line is enough.
		boolean rows = op == 4 || op == 5;
		List<FormulaCell> found = new ArrayList<FormulaCell>();
		for (FormulaCell f : cells) {
			try {
				for (Token t : Lexer.tokens(f.getFormulaText())) {
					// A reference without a sheet name counts as being on the formula's own sheet.
					if (t.kind != Token.REF || (t.sheet == null ? f.sheet : book.getSheet(t.sheet)) != sheet)
						continue;
					boolean reaches = false;
					for (String part : t.ref.split(":")) {
						CellReference r = new CellReference(part);
						// For A1:C9 and firstRow 4 (0-based), C9 has row 8, so the formula is
						// found even though A1 lies above.
						reaches |= rows ? r.getRow() >= range.firstRow : r.getCol() >= range.firstCol;
					}
					if (reaches) {
						found.add(f);
						// One reaching reference is enough, and break keeps the formula from being
						// added twice.
						break;
					}
				}
			} catch (FormulaException e) {
				// a formula that does not read refers to nothing
			}
		}
		return found;
	}

	/** Calculates the book again after the cells of an area changed. */
	public void recalculateArea(int sheetIndex, int startRow, int startCol, int endRow, int endCol)
			throws CircularRefException {
		// The area is not used: every registered cell is calculated again, as in the neighbouring
		// recalculate methods.
		recalculate();
	}

	/** Calculates the book again after the selected cells changed (and so their dependents). */
	public void recalculateSelection(com.tf.spreadsheet.doc.Selection selection) throws CircularRefException {
		recalculate();
	}

	public void recalculateDependents(com.tf.spreadsheet.doc.Selection selection) throws CircularRefException {
		// The selection is not used; the whole book is calculated again.
		recalculate();
	}

	/** Calculates the book again after the ranges of a sheet changed. */
	public void recalculateRanges(CalcSheet sheet, com.tf.spreadsheet.doc.CellRange[] ranges) throws CircularRefException {
		recalculate();
	}

	/** Calculates the book again after cells were inserted or deleted on a sheet. */
	public void recalculateForChange(com.tf.spreadsheet.doc.CellRange range, CalcSheet sheet, int type, int count)
			throws CircularRefException {
		recalculate();
	}

	/**
	 * Calculates every formula cell again. The cells of a circular reference are set to 0 and the
	 * first one met is reported once all the others are done.
	 */
	public void recalculate() throws CircularRefException {
		// Detached cells leave the registration before the pass, so they are neither calculated
		// nor kept.
		cells.removeIf(FormulaCell::isDetached);
		// Clearing done makes every cell calculate afresh, while dependents still calculate the
		// cells they read first through valueOf.
		done.clear();
		CircularRefException circular = null;
		// The loop runs over a copy, so a change to the registration during the pass does not
		// disturb the iteration.
		for (FormulaCell cell : new ArrayList<FormulaCell>(cells)) {
			try {
				calculate(cell);
			} catch (CircularRefException e) {
				// Only the first cycle is kept for the report; the loop goes on to the remaining
				// cells before it is thrown.
				if (circular == null)
					circular = e;
			}
		}
		if (circular != null)
			throw circular;
	}

	private void calculate(FormulaCell cell) throws CircularRefException {
		// Calculates one cell after the cells its formula reads, which valueOf reaches through
		// this method.
		if (done.contains(cell))
			return;
		// The cell found in running is where a loop closes. It is set to 0 and marked done before
		// the throw, so the rest of the pass reads 0 from it instead of looping again.
		if (!running.add(cell)) {
			cell.setValue(Double.valueOf(0));
			done.add(cell);
			throw new CircularRefException(cell.sheet.getName() + "!" + new CellReference(cell.getRow(), cell.getColumn()).formatAsString());
		}
		Node node;
		try {
			// The formula is read again at every calculation; no tree is kept between passes.
			node = parse(cell.getFormulaText());
		} catch (FormulaException e) {
			// only a formula read from a file can fail here (typed ones are checked first): one
			// that uses what this calculator lacks keeps the value that the file gave it
			if (cell.getValue() == null)
				cell.setError(e.getMessage());
			// Both sets are updated here because the return skips the steps below.
			running.remove(cell);
			done.add(cell);
			return;
		}
		try {
			Object v = node.eval(this, cell.sheet);
			// A bare reference yields an Area. =B2 takes B2's value, while =A1:B2 has more than
			// one cell and gives #VALUE!.
			if (v instanceof Area)
				v = ((Area) v).first(this);
			// A reference to a blank cell returns null, which is stored as 0.
			cell.setValue(v == null ? Double.valueOf(0) : v);
		} catch (FormulaException e) {
			cell.setError(e.getMessage());
		} finally {
			// Done whatever leaves eval, so a cell cut short by an exception is not taken for a
			// loop when it is reached again.
			running.remove(cell);
		}
		// Reached only when eval ended or a FormulaException was caught; a cell left by any other
		// exception stays out of done and is calculated again if reached later.
		done.add(cell);
	}

	/** Calculates a formula (without its '=') on the sheet, without storing it. */
	public Object evaluate(CalcSheet sheet, String formula) throws FormulaException, CircularRefException {
		// done is not cleared, so referenced formula cells keep the values of the last pass, and
		// any not yet calculated in it are calculated now.
		Object v = parse(formula).eval(this, sheet);
		return v instanceof Area ? ((Area) v).first(this) : v;
	}

	/** Checks that the formula can be read; throws the FormulaException that says why not. */
	public static void check(String formula) throws FormulaException {
		parse(formula);
	}

	/** The value of a cell, calculating its formula first when it has one. */
	Object valueOf(CalcSheet sheet, int row, int col) throws FormulaException, CircularRefException {
		Cell c = sheet.getCell(row, col);
		if (c == null)
			return null;
		// Only registered formula cells are calculated; any other cell's stored value is returned
		// as it is, and a missing cell reads as null.
		if (c instanceof FormulaCell && cells.contains(c))
			calculate((FormulaCell) c);
		// An error cell raises its stored text as a FormulaException, so an error spreads to every
		// formula that reads the cell.
		if (c.getType() == Cell.TYPE_ERROR)
			throw new FormulaException((String) c.getValue());
		return c.getValue();
	}

	CalcSheet sheetNamed(String name) throws FormulaException {
		// Names match ignoring case; a name that no sheet has gives #REF!.
		for (int i = 0; i < book.getSheetCount(); i++)
			if (book.getSheet(i).getName().equalsIgnoreCase(name))
				return book.getSheet(i);
		throw new FormulaException("#REF!");
	}

	// ---- reading ----

	/** Reads a formula into its tree. */
	public static Node parse(String formula) throws FormulaException {
		Parser p = new Parser(Lexer.tokens(formula));
		Node n = p.comparison();
		// The top rule must use up every token; a leftover such as the 2 in "1 2" gives #NAME?. An
		// empty formula fails in primary with #NAME? as well.
		if (p.pos != p.tokens.size())
			throw new FormulaException("#NAME?");
		return n;
	}

	/**
	 * Moves the references of a formula on the given sheet after rows (or columns) are inserted at
	 * index (count above 0) or deleted (count below 0); a range loses its deleted part, and a
	 * reference to deleted cells only becomes #REF!. formulaSheet is the sheet that holds the formula, for references without a sheet name.
	 */
	public static String shiftReferences(String formula, String formulaSheet, String sheet, boolean rows, int index, int count) {
		// A band of 0 to Integer.MAX_VALUE covers every row and column, so the band holds no
		// reference back.
		return shiftReferences(formula, formulaSheet, sheet, rows, index, count, 0, Integer.MAX_VALUE);
	}

	/**
	 * As above, for cells shifted only in the band of columns (when rows) or rows (when columns)
	 * from bandFirst to bandLast: a reference that reaches outside the band stays.
	 */
	public static String shiftReferences(String formula, String formulaSheet, String sheet, boolean rows, int index, int count,
			int bandFirst, int bandLast) {
		List<Token> tokens;
		try {
			tokens = Lexer.tokens(formula);
		} catch (FormulaException e) {
			// A formula that does not lex is returned unchanged.
			return formula;
		}
		StringBuilder sb = new StringBuilder(formula);
		// Tokens are replaced from last to first, so each replacement leaves the start and end
		// offsets of earlier tokens valid even when the new text is longer or shorter.
		for (int i = tokens.size() - 1; i >= 0; i--) {
			Token t = tokens.get(i);
			if (t.kind != Token.REF)
				continue;
			String target = t.sheet == null ? formulaSheet : t.sheet;
			// Sheet names compare ignoring case, as sheetNamed resolves them.
			if (!target.equalsIgnoreCase(sheet))
				continue;
			String[] parts = t.ref.split(":");
			CellReference[] refs = new CellReference[parts.length];
			int[] pos = new int[parts.length];
			boolean inBand = true;
			for (int k = 0; k < parts.length; k++) {
				CellReference r = new CellReference(parts[k]);
				int across = rows ? r.getCol() : r.getRow();
				// Every end of the reference must lie in the band; a range with one end outside it
				// is left untouched.
				inBand &= across >= bandFirst && across <= bandLast;
			}
			if (!inBand)
				continue;
			for (int k = 0; k < parts.length; k++) {
				refs[k] = new CellReference(parts[k]);
				pos[k] = rows ? refs[k].getRow() : refs[k].getCol();
				// Example: deleting two rows at index 4 (count -2) removes rows 4 and 5 (0-based).
				// In A3:A7, row 6 is past the block and moves to 4, giving A3:A5. In A1:A5, row 4
				// is deleted and the end becomes index - 1, giving A1:A4. In A5:A6 the start
				// becomes 4 and the end 3, so it turns into #REF!. A lone A6 gets -1 and is lost
				// too.
				if (pos[k] >= index) {
					// An insert moves every position at or past index by count. A delete moves
					// only positions beyond the deleted block (index to index - count - 1) and
					// clamps the positions inside it.
					if (count > 0 || pos[k] >= index - count)
						pos[k] += count;
					else
						pos[k] = k == 0 && parts.length > 1 ? index : k > 0 ? index - 1 : -1;
				}
			}
			// Lost when a single reference was deleted or a range's start now lies past its end.
			boolean lost = pos[0] < 0 || (parts.length > 1 && pos[0] > pos[1]);
			StringBuilder out = new StringBuilder();
			for (int k = 0; k < parts.length && !lost; k++) {
				CellReference r = refs[k];
				CellReference moved = rows ? new CellReference(pos[k], r.getCol(), r.isRowAbsolute(), r.isColAbsolute())
						: new CellReference(r.getRow(), pos[k], r.isRowAbsolute(), r.isColAbsolute());
				if (k > 0)
					out.append(':');
				out.append(moved.formatAsString());
			}
			// A lost reference replaces the whole token, sheet prefix included, with #REF!;
			// otherwise the prefix is kept exactly as written.
			String text = lost ? "#REF!" : (t.sheetText == null ? "" : t.sheetText) + out;
			sb.replace(t.start, t.end, text);
		}
		return sb.toString();
	}

	/**
	 * The formula as it reads when copied rows down and cols right: relative references move,
	 * absolute ($) parts stay; a reference moved off the sheet becomes #REF!.
	 */
	public static String moveReferences(String formula, int rows, int cols) {
		List<Token> tokens;
		try {
			tokens = Lexer.tokens(formula);
		} catch (FormulaException e) {
			return formula;
		}
		StringBuilder sb = new StringBuilder(formula);
		// Last to first, so the offsets of earlier tokens stay valid while lengths change.
		for (int i = tokens.size() - 1; i >= 0; i--) {
			Token t = tokens.get(i);
			if (t.kind != Token.REF)
				continue;
			StringBuilder out = new StringBuilder();
			boolean lost = false;
			for (String part : t.ref.split(":")) {
				CellReference r = new CellReference(part);
				// Example: moving =A1+$B$2 one row down and one column right gives =B2+$B$2.
				// Moving =A1 one row up gives row -1 and so #REF!.
				int row = r.getRow() + (r.isRowAbsolute() ? 0 : rows);
				int col = r.getCol() + (r.isColAbsolute() ? 0 : cols);
				// Only a negative row or column counts as off the sheet, and if either end of a
				// range goes off, the whole token becomes #REF!. References move whatever sheet
				// they name.
				if (row < 0 || col < 0) {
					lost = true;
					break;
				}
				if (out.length() > 0)
					out.append(':');
				out.append(new CellReference(row, col, r.isRowAbsolute(), r.isColAbsolute()).formatAsString());
			}
			sb.replace(t.start, t.end, lost ? "#REF!" : (t.sheetText == null ? "" : t.sheetText) + out);
		}
		return sb.toString();
	}

	/** The formula with its references to sheet oldName pointing at newName instead. */
	public static String renameSheet(String formula, String oldName, String newName) {
		List<Token> tokens;
		try {
			tokens = Lexer.tokens(formula);
		} catch (FormulaException e) {
			return formula;
		}
		// A name that starts with a letter or underscore and holds only letters, digits,
		// underscores and dots is written bare. Any other name is quoted with its quotes doubled,
		// so Q1 Data gives the prefix 'Q1 Data'!.
		String prefix = (newName.matches("[A-Za-z_][A-Za-z0-9_.]*") ? newName : "'" + newName.replace("'", "''") + "'") + "!";
		StringBuilder sb = new StringBuilder(formula);
		for (int i = tokens.size() - 1; i >= 0; i--) {
			Token t = tokens.get(i);
			// Only the prefix as written is replaced, from the token's start, and the reference
			// after it stays. References without a sheet name are untouched, and the backward walk
			// keeps earlier offsets valid.
			if (t.kind == Token.REF && t.sheet != null && t.sheet.equalsIgnoreCase(oldName))
				sb.replace(t.start, t.start + t.sheetText.length(), prefix);
		}
		return sb.toString();
	}

	/**
	 * One lexed piece of formula text, with the offsets the rewriting methods use to replace it in
	 * place.
	 */
	static final class Token {
		static final int NUM = 0, STR = 1, REF = 2, FUNC = 3, OP = 4, LP = 5, RP = 6, COMMA = 7, BOOL = 8, ERR = 9;
		int kind;
		/**
		 * The number's characters, a string's content without its quotes, a function name or
		 * TRUE/FALSE in upper case, an operator, or an error literal.
		 */
		String text;
		/**
		 * For REF only: the cell or range without its sheet prefix, in upper case, such as
		 * $A$1:B2.
		 */
		String ref;
		/**
		 * The sheet name without quotes and '!', or null when the reference has no prefix.
		 */
		String sheet;
		/**
		 * The prefix exactly as written, quotes and '!' included, so a rewrite can keep it or swap
		 * it without quoting again.
		 */
		String sheetText;
		/**
		 * end is exclusive, and the span covers the sheet prefix as well as the reference.
		 */
		int start, end;
	}

	static final class Lexer {
		/**
		 * Whitespace separates tokens but is not one, and a character that starts no token gives
		 * #NAME?.
		 */
		static List<Token> tokens(String s) throws FormulaException {
			List<Token> list = new ArrayList<Token>();
			int i = 0, n = s.length();
			while (i < n) {
				char c = s.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
					continue;
				}
				Token t = new Token();
				t.start = i;
				// A number is a run of digits and dots with an optional exponent; a run such as
				// 1.2.3 still lexes and fails only when primary converts it.
				if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
					int j = i;
					while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.'))
						j++;
					if (j < n && (s.charAt(j) == 'E' || s.charAt(j) == 'e')) {
						j++;
						if (j < n && (s.charAt(j) == '+' || s.charAt(j) == '-'))
							j++;
						while (j < n && Character.isDigit(s.charAt(j)))
							j++;
					}
					t.kind = Token.NUM;
					t.text = s.substring(i, j);
					i = j;
				} else if (c == '"') {
					StringBuilder sb = new StringBuilder();
					int j = i + 1;
					// A doubled quote inside a string stands for one quote, and a string with no
					// closing quote gives #NAME?.
					while (true) {
						if (j >= n)
							throw new FormulaException("#NAME?");
						if (s.charAt(j) == '"') {
							if (j + 1 < n && s.charAt(j + 1) == '"') {
								sb.append('"');
								j += 2;
								continue;
							}
							break;
						}
						sb.append(s.charAt(j++));
					}
					t.kind = Token.STR;
					t.text = sb.toString();
					// j sits on the closing quote, which is skipped.
					i = j + 1;
				} else if (c == '#') {
					int j = i + 1;
					// An error literal takes characters from the given set and stops after the
					// first '!' or '?', so a character after #DIV/0! starts a new token.
					while (j < n && "DIV/0!VALUEREFNAME?N/AUM".indexOf(Character.toUpperCase(s.charAt(j))) >= 0
							&& s.charAt(j - 1) != '!' && s.charAt(j - 1) != '?')
						j++;
					t.kind = Token.ERR;
					t.text = s.substring(i, j);
					i = j;
				} else if (c == '\'' || Character.isLetter(c) || c == '$' || c == '_') {
					i = word(s, i, t);
				} else if ("+-*/^&%".indexOf(c) >= 0) {
					t.kind = Token.OP;
					t.text = String.valueOf(c);
					i++;
				} else if (c == '=' || c == '<' || c == '>') {
					int j = i + 1;
					// <>, <= and >= are read as one operator; a lone = is the equality operator.
					if (j < n && ((c == '<' && (s.charAt(j) == '>' || s.charAt(j) == '=')) || (c == '>' && s.charAt(j) == '=')))
						j++;
					t.kind = Token.OP;
					t.text = s.substring(i, j);
					i = j;
				} else if (c == '(') {
					t.kind = Token.LP;
					i++;
				} else if (c == ')') {
					t.kind = Token.RP;
					i++;
				} else if (c == ',' || c == ';') {
					t.kind = Token.COMMA;
					i++;
				} else {
					throw new FormulaException("#NAME?");
				}
				t.end = i;
				list.add(t);
			}
			return list;
		}

		/**
		 * One to three letters and then digits, each part optionally after a $, as in $AB$12.
		 */
		private static final String CELL = "\\$?[A-Za-z]{1,3}\\$?[0-9]+";

		/** A sheet-qualified or plain reference, a function name, or TRUE/FALSE. */
		private static int word(String s, int i, Token t) throws FormulaException {
			int n = s.length();
			int j = i;
			// A quoted sheet name must be followed at once by '!', otherwise #REF!. Example: 'My
			// Sheet'!$a$1:b2 gives sheet My Sheet and ref $A$1:B2.
			if (s.charAt(i) == '\'') {
				j = s.indexOf('\'', i + 1);
				if (j < 0 || j + 1 >= n || s.charAt(j + 1) != '!')
					throw new FormulaException("#REF!");
				t.sheet = s.substring(i + 1, j);
				t.sheetText = s.substring(i, j + 2);
				j += 2;
			} else {
				// An unquoted word may hold letters, digits, $, _ and dots, and a '!' after it
				// makes it a sheet name.
				while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '$' || s.charAt(j) == '_' || s.charAt(j) == '.'))
					j++;
				if (j < n && s.charAt(j) == '!') {
					t.sheet = s.substring(i, j);
					t.sheetText = s.substring(i, j + 1);
					j++;
				} else {
					String w = s.substring(i, j);
					int k = j;
					while (k < n && s.charAt(k) == ' ')
						k++;
					// A word followed by '(', maybe after spaces, is a function name unless it has
					// the shape of a cell. The token ends before the spaces, so SUM (A1) lexes as
					// SUM, then '('.
					if (k < n && s.charAt(k) == '(' && !w.matches(CELL)) {
						t.kind = Token.FUNC;
						t.text = w.toUpperCase();
						return j;
					}
					if (w.equalsIgnoreCase("TRUE") || w.equalsIgnoreCase("FALSE")) {
						t.kind = Token.BOOL;
						t.text = w.toUpperCase();
						return j;
					}
					// Any other word is read again from its start as a cell reference, and one
					// that is not a cell, such as foo, gives #NAME?.
					j = i;
				}
			}
			// After a sheet prefix only a reference may follow, so Sheet1!SUM gives #NAME?.
			int k = j;
			while (k < n && (Character.isLetterOrDigit(s.charAt(k)) || s.charAt(k) == '$'))
				k++;
			String first = s.substring(j, k);
			if (!first.matches(CELL))
				throw new FormulaException("#NAME?");
			String ref = first;
			// A ':' makes a range, and a bad second end gives #REF! rather than #NAME?.
			if (k < n && s.charAt(k) == ':') {
				int m = k + 1;
				while (m < n && (Character.isLetterOrDigit(s.charAt(m)) || s.charAt(m) == '$'))
					m++;
				String second = s.substring(k + 1, m);
				if (!second.matches(CELL))
					throw new FormulaException("#REF!");
				ref = first + ":" + second;
				k = m;
			}
			t.kind = Token.REF;
			t.ref = ref.toUpperCase();
			return k;
		}
	}

	/** A part of a formula's tree. */
	public abstract static class Node {
		/**
		 * Returns a Double, String, Boolean, null for a blank cell, or an Area for a reference. An
		 * error is thrown as a FormulaException whose message is the error text.
		 */
		abstract Object eval(Calculator calc, CalcSheet sheet) throws FormulaException, CircularRefException;
	}

	/** A range on a sheet, handed whole to functions and reduced to its first cell elsewhere. */
	static final class Area {
		final CalcSheet sheet;
		final int r1, c1, r2, c2;

		Area(CalcSheet sheet, int r1, int c1, int r2, int c2) {
			this.sheet = sheet;
			// Corners are put in order, so r1 <= r2 and c1 <= c2 always hold; B3:A1 is held as
			// A1:B3.
			this.r1 = Math.min(r1, r2);
			this.c1 = Math.min(c1, c2);
			this.r2 = Math.max(r1, r2);
			this.c2 = Math.max(c1, c2);
		}

		Object first(Calculator calc) throws FormulaException, CircularRefException {
			// Only a single-cell range reduces to a value; a larger one gives #VALUE! wherever one
			// value is needed.
			if (r1 != r2 || c1 != c2)
				throw new FormulaException("#VALUE!");
			return calc.valueOf(sheet, r1, c1);
		}

		void values(Calculator calc, List<Object> out) throws FormulaException, CircularRefException {
			// Rows past the sheet's last row are not visited, and blank cells are left out. An
			// error cell raises its error through valueOf.
			int lastRow = Math.min(r2, sheet.getLastRow());
			for (int r = r1; r <= lastRow; r++)
				for (int c = c1; c <= c2; c++) {
					Object v = calc.valueOf(sheet, r, c);
					if (v != null)
						out.add(v);
				}
		}
	}

	static final class Const extends Node {
		final Object value;

		Const(Object value) {
			this.value = value;
		}

		@Override
		Object eval(Calculator calc, CalcSheet sheet) throws FormulaException {
			// An error literal holds its FormulaException and throws it on every eval, so #N/A
			// written in a formula acts like a calculated error.
			if (value instanceof FormulaException)
				throw (FormulaException) value;
			return value;
		}
	}

	static final class Ref extends Node {
		final String sheetName;
		final String ref;

		Ref(String sheetName, String ref) {
			this.sheetName = sheetName;
			this.ref = ref;
		}

		@Override
		Object eval(Calculator calc, CalcSheet sheet) throws FormulaException, CircularRefException {
			// The sheet is looked up by name at each eval. A reference always yields an Area, even
			// for one cell, and callers reduce it as they need.
			CalcSheet s = sheetName == null ? sheet : calc.sheetNamed(sheetName);
			String[] p = ref.split(":");
			CellReference a = new CellReference(p[0]);
			CellReference b = p.length > 1 ? new CellReference(p[1]) : a;
			return new Area(s, a.getRow(), a.getCol(), b.getRow(), b.getCol());
		}

	}

	static final class Op extends Node {
		final String op;
		final Node left, right;

		Op(String op, Node left, Node right) {
			this.op = op;
			this.left = left;
			this.right = right;
		}


		@Override
		Object eval(Calculator calc, CalcSheet sheet) throws FormulaException, CircularRefException {
			// The left operand is evaluated first, so its error is the one raised when both sides
			// fail. Ranges are reduced to one cell before any operator applies.
			Object a = scalar(calc, left.eval(calc, sheet));
			// right is null for the prefix - and + and the postfix %. 50% gives 0.5, and +"3"
			// turns the text into the number 3.
			if (right == null) {
				if (op.equals("%"))
					return Double.valueOf(number(a) / 100);
				return Double.valueOf(op.equals("-") ? -number(a) : number(a));
			}
			Object b = scalar(calc, right.eval(calc, sheet));
			switch (op) {
			case "+": return Double.valueOf(number(a) + number(b));
			case "-": return Double.valueOf(number(a) - number(b));
			case "*": return Double.valueOf(number(a) * number(b));
			case "/":
				if (number(b) == 0)
					throw new FormulaException("#DIV/0!");
				return Double.valueOf(number(a) / number(b));
			case "^": return Double.valueOf(Math.pow(number(a), number(b)));
			// & joins text forms, so 1&"x" gives "1x" because text writes whole numbers without a
			// decimal point.
			case "&": return text(a) + text(b);
			default:
				// Comparisons follow compare: numbers sort before text and text before booleans,
				// so 1<"a" is TRUE.
				int cmp = compare(a, b);
				switch (op) {
				case "=": return Boolean.valueOf(cmp == 0);
				case "<>": return Boolean.valueOf(cmp != 0);
				case "<": return Boolean.valueOf(cmp < 0);
				case ">": return Boolean.valueOf(cmp > 0);
				case "<=": return Boolean.valueOf(cmp <= 0);
				default: return Boolean.valueOf(cmp >= 0);
				}
			}
		}
	}

	static final class Func extends Node {
		final String name;
		final List<Node> args;

		Func(String name, List<Node> args) {
			this.name = name;
			this.args = args;
		}


		/**
		 * Gathers the arguments from index from on into one list. A range adds its non-blank cell
		 * values, and any other argument adds its value as it is.
		 */
		private List<Object> flat(Calculator calc, CalcSheet sheet, int from) throws FormulaException, CircularRefException {
			List<Object> out = new ArrayList<Object>();
			for (int i = from; i < args.size(); i++) {
				Object v = args.get(i).eval(calc, sheet);
				if (v instanceof Area)
					((Area) v).values(calc, out);
				else
					out.add(v);
			}
			return out;
		}

		private Object arg(Calculator calc, CalcSheet sheet, int i) throws FormulaException, CircularRefException {
			// A missing argument gives #VALUE!, and a range argument must be a single cell.
			if (i >= args.size())
				throw new FormulaException("#VALUE!");
			return scalar(calc, args.get(i).eval(calc, sheet));
		}

		private void count(int min, int max) throws FormulaException {
			if (args.size() < min || args.size() > max)
				throw new FormulaException("#VALUE!");
		}

		private Area area(Calculator calc, CalcSheet sheet, int i) throws FormulaException, CircularRefException {
			// For arguments that must be written as a range; a computed value gives #VALUE!.
			Object v = args.get(i).eval(calc, sheet);
			if (!(v instanceof Area))
				throw new FormulaException("#VALUE!");
			return (Area) v;
		}

		/**
		 * The place of key along a row or column (down) of cells: an equal value, or with sorted the
		 * last one not above it; #N/A when there is none.
		 */
		private static int find(Calculator calc, Object key, CalcSheet s, int r1, int c1, int r2, int c2, boolean down,
				boolean sorted) throws FormulaException, CircularRefException {
			// Blank cells are skipped, and in sorted mode values of another type than the key are
			// passed over. Example: sorted, for 10, 20, 30 and key 25 the search keeps 20's place,
			// stops at 30 and returns 1; unsorted, the same key gives #N/A.
			int n = down ? r2 - r1 + 1 : c2 - c1 + 1;
			int found = -1;
			for (int i = 0; i < n; i++) {
				Object v = down ? calc.valueOf(s, r1 + i, c1) : calc.valueOf(s, r1, c1 + i);
				if (v == null)
					continue;
				int cmp = compare(v, key);
				if (cmp == 0 && (!sorted || rank(v) == rank(key)))
					return i;
				if (sorted && rank(v) == rank(key)) {
					if (cmp > 0)
						break;
					found = i;
				}
			}
			if (!sorted || found < 0)
				throw new FormulaException("#N/A");
			return found;
		}

		@Override
		Object eval(Calculator calc, CalcSheet sheet) throws FormulaException, CircularRefException {
			switch (name) {
			// Only Double values take part; text and booleans, in cells or written as arguments,
			// are skipped, so SUM(1,"2",TRUE) is 1. With no numbers, MIN, MAX and PRODUCT give 0,
			// and AVERAGE gives #DIV/0!.
			case "SUM": case "AVERAGE": case "MIN": case "MAX": case "COUNT": case "PRODUCT": {
				double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE, product = 1;
				int n = 0;
				for (Object v : flat(calc, sheet, 0)) {
					if (!(v instanceof Double))
						continue;
					double d = ((Double) v).doubleValue();
					sum += d;
					product *= d;
					min = Math.min(min, d);
					max = Math.max(max, d);
					n++;
				}
				switch (name) {
				case "SUM": return Double.valueOf(sum);
				case "COUNT": return Double.valueOf(n);
				case "PRODUCT": return Double.valueOf(n == 0 ? 0 : product);
				case "AVERAGE":
					if (n == 0)
						throw new FormulaException("#DIV/0!");
					return Double.valueOf(sum / n);
				case "MIN": return Double.valueOf(n == 0 ? 0 : min);
				default: return Double.valueOf(n == 0 ? 0 : max);
				}
			}
			case "COUNTA":
				// Counts the non-blank cells of range arguments, plus every other argument
				// whatever its value.
				return Double.valueOf(flat(calc, sheet, 0).size());
			case "COUNTIF": case "SUMIF": {
				count(2, 3);
				// The criterion is evaluated first, and the first and third arguments must be
				// ranges.
				Object crit = arg(calc, sheet, 1);
				Object range = args.get(0).eval(calc, sheet);
				Object sums = args.size() > 2 ? args.get(2).eval(calc, sheet) : range;
				if (!(range instanceof Area) || !(sums instanceof Area))
					throw new FormulaException("#VALUE!");
				Area a = (Area) range, s = (Area) sums;
				double total = 0;
				int n = 0;
				for (int r = a.r1; r <= Math.min(a.r2, a.sheet.getLastRow()); r++)
					for (int c = a.c1; c <= a.c2; c++)
						if (matches(calc.valueOf(a.sheet, r, c), crit)) {
							n++;
							// The summed cell sits at the same offset from the sum range's
							// top-left corner as the match from the criterion range's, so only
							// that corner counts. SUMIF(A1:A3,">1",B5) adds B6 when A2 matches.
							Object v = calc.valueOf(s.sheet, s.r1 + r - a.r1, s.c1 + c - a.c1);
							if (v instanceof Double)
								total += ((Double) v).doubleValue();
						}
				return Double.valueOf(name.equals("COUNTIF") ? n : total);
			}
			case "IF": {
				count(2, 3);
				// Only the chosen branch is evaluated, so an error in the other one does not show.
				// With no else branch, a false condition gives FALSE.
				if (bool(arg(calc, sheet, 0)))
					return scalar(calc, args.get(1).eval(calc, sheet));
				return args.size() > 2 ? scalar(calc, args.get(2).eval(calc, sheet)) : Boolean.FALSE;
			}
			case "AND": case "OR": {
				boolean and = true, or = false;
				// Every argument is evaluated, with no short cut. With no values, AND gives TRUE
				// and OR gives FALSE, and text other than TRUE, FALSE or a number gives #VALUE!.
				for (Object v : flat(calc, sheet, 0)) {
					boolean b = bool(v);
					and &= b;
					or |= b;
				}
				return Boolean.valueOf(name.equals("AND") ? and : or);
			}
			case "NOT": count(1, 1); return Boolean.valueOf(!bool(arg(calc, sheet, 0)));
			case "IFERROR": {
				count(2, 2);
				try {
					// Only an error of the first argument is caught; an error of the second is
					// raised.
					return arg(calc, sheet, 0);
				} catch (FormulaException e) {
					return arg(calc, sheet, 1);
				}
			}
			case "ISERROR": {
				count(1, 1);
				try {
					arg(calc, sheet, 0);
					return Boolean.FALSE;
				} catch (FormulaException e) {
					return Boolean.TRUE;
				}
			}
			// Only a blank cell (null) counts; an empty string does not.
			case "ISBLANK": count(1, 1); return Boolean.valueOf(arg(calc, sheet, 0) == null);
			case "ISNUMBER": count(1, 1); return Boolean.valueOf(arg(calc, sheet, 0) instanceof Double);
			case "ISTEXT": count(1, 1); return Boolean.valueOf(arg(calc, sheet, 0) instanceof String);
			case "VLOOKUP": case "HLOOKUP": {
				count(3, 4);
				Object key = arg(calc, sheet, 0);
				Area table = area(calc, sheet, 1);
				int n = (int) number(arg(calc, sheet, 2));
				// With no fourth argument, the table's first column (or row) is taken as sorted.
				boolean sorted = args.size() < 4 || bool(arg(calc, sheet, 3));
				boolean v = name.equals("VLOOKUP");
				// n counts columns (VLOOKUP) or rows (HLOOKUP) from 1 within the table.
				// VLOOKUP(25,A1:C3,2) with 10, 20, 30 in A1:A3 finds place 1 and returns B2.
				if (n < 1 || n > (v ? table.c2 - table.c1 + 1 : table.r2 - table.r1 + 1))
					throw new FormulaException("#REF!");
				int at = find(calc, key, table.sheet, table.r1, table.c1, v ? table.r2 : table.r1, v ? table.c1 : table.c2, v, sorted);
				return v ? calc.valueOf(table.sheet, table.r1 + at, table.c1 + n - 1) : calc.valueOf(table.sheet, table.r1 + n - 1, table.c1 + at);
			}
			case "MATCH": {
				count(2, 3);
				Object key = arg(calc, sheet, 0);
				Area a = area(calc, sheet, 1);
				// A one-column range is searched downward, any other along its first row. A third
				// argument of 0 asks for an exact match, and any other value, or none, for the
				// sorted search. The place is returned counting from 1.
				boolean down = a.c1 == a.c2;
				return Double.valueOf(find(calc, key, a.sheet, a.r1, a.c1, a.r2, a.c2, down,
						args.size() < 3 || number(arg(calc, sheet, 2)) != 0) + 1);
			}
			case "INDEX": {
				count(2, 3);
				Area a = area(calc, sheet, 0);
				int r = (int) number(arg(calc, sheet, 1)), c = args.size() > 2 ? (int) number(arg(calc, sheet, 2)) : 1;
				// A one-row range with two arguments takes the second as the column, so
				// INDEX(A1:E1,3) gives C1.
				if (a.r1 == a.r2 && args.size() == 2) {
					c = r;
					r = 1;
				}
				// Positions count from 1 and must stay inside the range, otherwise #REF!.
				if (r < 1 || c < 1 || a.r1 + r - 1 > a.r2 || a.c1 + c - 1 > a.c2)
					throw new FormulaException("#REF!");
				return calc.valueOf(a.sheet, a.r1 + r - 1, a.c1 + c - 1);
			}
			case "ABS": count(1, 1); return Double.valueOf(Math.abs(number(arg(calc, sheet, 0))));
			// Rounds toward minus infinity, so INT(-1.5) is -2.
			case "INT": count(1, 1); return Double.valueOf(Math.floor(number(arg(calc, sheet, 0))));
			case "SQRT": {
				count(1, 1);
				double d = number(arg(calc, sheet, 0));
				if (d < 0)
					throw new FormulaException("#NUM!");
				return Double.valueOf(Math.sqrt(d));
			}
			case "PI": count(0, 0); return Double.valueOf(Math.PI);
			case "POWER": count(2, 2); return Double.valueOf(Math.pow(number(arg(calc, sheet, 0)), number(arg(calc, sheet, 1))));
			case "MOD": {
				count(2, 2);
				double a = number(arg(calc, sheet, 0)), b = number(arg(calc, sheet, 1));
				if (b == 0)
					throw new FormulaException("#DIV/0!");
				// The result takes the sign of the divisor: MOD(-3,2) is -3 - 2 * floor(-1.5) = 1.
				return Double.valueOf(a - b * Math.floor(a / b));
			}
			case "ROUND": case "ROUNDUP": case "ROUNDDOWN": {
				count(1, 2);
				double d = number(arg(calc, sheet, 0));
				// Digits may be negative: ROUND(1234,-2) uses f = 0.01, so x = 12.34 rounds to 12
				// and the result is 1200.
				double f = Math.pow(10, args.size() > 1 ? (int) number(arg(calc, sheet, 1)) : 0);
				double x = Math.abs(d) * f;
				// Working on the absolute value and restoring the sign rounds halves away from
				// zero. The 1e-9 nudge absorbs binary error, so 2.675 * 100, which comes out just
				// under 267.5, still rounds to 268.
				x = name.equals("ROUND") ? Math.floor(x + 0.5 + 1e-9) : name.equals("ROUNDUP") ? Math.ceil(x - 1e-9) : Math.floor(x + 1e-9);
				return Double.valueOf(Math.signum(d) * x / f);
			}
			case "CONCATENATE": {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < args.size(); i++)
					sb.append(text(arg(calc, sheet, i)));
				return sb.toString();
			}
			case "LEN": count(1, 1); return Double.valueOf(text(arg(calc, sheet, 0)).length());
			case "UPPER": count(1, 1); return text(arg(calc, sheet, 0)).toUpperCase();
			case "LOWER": count(1, 1); return text(arg(calc, sheet, 0)).toLowerCase();
			// Collapses runs of spaces only; tabs and other whitespace inside stay.
			case "TRIM": count(1, 1); return text(arg(calc, sheet, 0)).trim().replaceAll(" +", " ");
			case "LEFT": case "RIGHT": {
				count(1, 2);
				String s = text(arg(calc, sheet, 0));
				// The count defaults to 1 and is capped at the text's length; a negative count
				// gives #VALUE!.
				int n = Math.min(s.length(), args.size() > 1 ? (int) number(arg(calc, sheet, 1)) : 1);
				if (n < 0)
					throw new FormulaException("#VALUE!");
				return name.equals("LEFT") ? s.substring(0, n) : s.substring(s.length() - n);
			}
			case "MID": {
				count(3, 3);
				String s = text(arg(calc, sheet, 0));
				// start counts from 1. A start past the end gives empty text, and the length is
				// cut at the end.
				int start = (int) number(arg(calc, sheet, 1)) - 1, n = (int) number(arg(calc, sheet, 2));
				if (start < 0 || n < 0)
					throw new FormulaException("#VALUE!");
				return start >= s.length() ? "" : s.substring(start, Math.min(s.length(), start + n));
			}
			case "DATE": {
				count(3, 3);
				Calendar cal = Calendar.getInstance();
				cal.clear();
				// Calendar months count from 0, hence the - 1, and clear() leaves the time at
				// midnight. The lenient default Calendar rolls values over, so month 13 becomes
				// January of the next year.
				cal.set((int) number(arg(calc, sheet, 0)), (int) number(arg(calc, sheet, 1)) - 1, (int) number(arg(calc, sheet, 2)));
				return Double.valueOf(DateUtil.getExcelDate(cal.getTime()));
			}
			case "YEAR": case "MONTH": case "DAY": {
				count(1, 1);
				Calendar cal = DateUtil.getJavaCalendar(number(arg(calc, sheet, 0)));
				int field = name.equals("YEAR") ? Calendar.YEAR : name.equals("MONTH") ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
				// Calendar.MONTH counts from 0, so 1 is added for MONTH.
				return Double.valueOf(cal.get(field) + (field == Calendar.MONTH ? 1 : 0));
			}
			// floor drops the time of day, which NOW keeps as the fraction.
			case "TODAY": count(0, 0); return Double.valueOf(Math.floor(DateUtil.getExcelDate(new java.util.Date())));
			case "NOW": count(0, 0); return Double.valueOf(DateUtil.getExcelDate(new java.util.Date()));
			default:
				// A name in FUNCTIONS without a case here reads, but calculates to #NAME?.
				throw new FormulaException("#NAME?");
			}
		}
	}

	static boolean matches(Object v, Object crit) {
		// A text criterion may start with an operator, and the rest compares as a number when it
		// parses as one, else as text. Two-character operators are tried first, so "<=5" is not
		// taken as "<" with "=5".
		if (crit instanceof String) {
			String s = (String) crit;
			for (String op : new String[] { "<>", "<=", ">=", "<", ">", "=" }) {
				if (s.startsWith(op)) {
					String rest = s.substring(op.length());
					Object c;
					try {
						c = Double.valueOf(rest);
					} catch (NumberFormatException e) {
						c = rest;
					}
					// A blank cell matches only a "<>" criterion.
					if (v == null)
						return op.equals("<>");
					int cmp = compare(v, c);
					switch (op) {
					case "<>": return cmp != 0;
					case "<=": return cmp <= 0;
					case ">=": return cmp >= 0;
					case "<": return cmp < 0;
					case ">": return cmp > 0;
					default: return cmp == 0;
					}
				}
			}
		}
		// Without an operator, the value must equal the criterion in the same type, so the text
		// "5" does not match the number 5, and a blank never matches.
		return v != null && compare(v, crit) == 0;
	}

	static Object scalar(Calculator calc, Object v) throws FormulaException, CircularRefException {
		return v instanceof Area ? ((Area) v).first(calc) : v;
	}

	static double number(Object v) throws FormulaException {
		// A blank is 0, a boolean 1 or 0, and text converts after trimming, else #VALUE!.
		if (v == null)
			return 0;
		if (v instanceof Double)
			return ((Double) v).doubleValue();
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue() ? 1 : 0;
		try {
			return Double.parseDouble(((String) v).trim());
		} catch (NumberFormatException e) {
			throw new FormulaException("#VALUE!");
		}
	}

	static boolean bool(Object v) throws FormulaException {
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue();
		// TRUE or FALSE text in any case; otherwise any nonzero number is true, and a blank is
		// false.
		if (v instanceof String) {
			if (((String) v).equalsIgnoreCase("TRUE"))
				return true;
			if (((String) v).equalsIgnoreCase("FALSE"))
				return false;
		}
		return number(v) != 0;
	}

	static String text(Object v) {
		if (v == null)
			return "";
		if (v instanceof Double) {
			double d = ((Double) v).doubleValue();
			// Whole numbers below 1e15 are written without a decimal point: 3.0 gives "3", 2.5
			// gives "2.5".
			return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
		}
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue() ? "TRUE" : "FALSE";
		return v.toString();
	}

	/** Numbers before text before booleans, as the sheet orders them; text ignores case. */
	public static int compare(Object a, Object b) {
		// A blank takes the empty value of the other side's type, so a blank equals "", 0 and
		// FALSE alike, and two blanks compare equal as 0.
		if (a == null)
			a = b instanceof String ? "" : b instanceof Boolean ? Boolean.FALSE : Double.valueOf(0);
		if (b == null)
			b = a instanceof String ? "" : a instanceof Boolean ? Boolean.FALSE : Double.valueOf(0);
		int ra = rank(a), rb = rank(b);
		// Different types order by rank alone, so 100 sorts before "a".
		if (ra != rb)
			return ra - rb;
		if (a instanceof Double)
			return Double.compare(((Double) a).doubleValue(), ((Double) b).doubleValue());
		if (a instanceof Boolean)
			return Boolean.compare(((Boolean) a).booleanValue(), ((Boolean) b).booleanValue());
		return a.toString().compareToIgnoreCase(b.toString());
	}

	private static int rank(Object v) {
		// Anything that is neither a number nor text ranks with the booleans.
		return v instanceof Double ? 0 : v instanceof String ? 1 : 2;
	}

	/**
	 * Recursive descent from comparison, the lowest precedence, down through &, + and -, * and /,
	 * ^, prefix signs and postfix % to primary; pos is the next token to read.
	 */
	static final class Parser {
		final List<Token> tokens;
		int pos;

		Parser(List<Token> tokens) {
			this.tokens = tokens;
		}

		private Token peek() {
			return pos < tokens.size() ? tokens.get(pos) : null;
		}

		private boolean op(String... ops) {
			Token t = peek();
			if (t == null || t.kind != Token.OP)
				return false;
			for (String o : ops)
				if (o.equals(t.text))
					return true;
			return false;
		}

		Node comparison() throws FormulaException {
			Node n = concat();
			while (op("=", "<>", "<", ">", "<=", ">=")) {
				String o = tokens.get(pos++).text;
				n = new Op(o, n, concat());
			}
			return n;
		}

		private Node concat() throws FormulaException {
			Node n = additive();
			while (op("&")) {
				pos++;
				n = new Op("&", n, additive());
			}
			return n;
		}

		private Node additive() throws FormulaException {
			Node n = term();
			while (op("+", "-")) {
				String o = tokens.get(pos++).text;
				n = new Op(o, n, term());
			}
			return n;
		}

		private Node term() throws FormulaException {
			Node n = power();
			while (op("*", "/")) {
				String o = tokens.get(pos++).text;
				n = new Op(o, n, power());
			}
			return n;
		}

		private Node power() throws FormulaException {
			// Operands of ^ are read by unary, so a sign binds tighter: -2^2 is 4. ^ groups from
			// the left, so 2^3^2 is 64.
			Node n = unary();
			while (op("^")) {
				pos++;
				n = new Op("^", n, unary());
			}
			return n;
		}

		private Node unary() throws FormulaException {
			if (op("-", "+")) {
				String o = tokens.get(pos++).text;
				// Signs nest, so --1 is 1.
				return new Op(o, unary(), null);
			}
			Node n = primary();
			while (op("%")) {
				pos++;
				n = new Op("%", n, null);
			}
			return n;
		}

		private Node primary() throws FormulaException {
			Token t = peek();
			if (t == null)
				throw new FormulaException("#NAME?");
			// The token is consumed before its kind is checked, so a token that starts nothing,
			// such as a stray ')' or operator, gives #NAME?.
			pos++;
			switch (t.kind) {
			case Token.NUM:
				try {
					// Catches number runs the lexer let through, such as 1.2.3.
					return new Const(Double.valueOf(t.text));
				} catch (NumberFormatException e) {
					throw new FormulaException("#NAME?");
				}
			case Token.STR:
				return new Const(t.text);
			case Token.BOOL:
				return new Const(Boolean.valueOf(t.text.equals("TRUE")));
			case Token.ERR:
				return new Const(new FormulaException(t.text));
			case Token.REF:
				return new Ref(t.sheet, t.ref);
			case Token.LP: {
				Node n = comparison();
				expect(Token.RP);
				return n;
			}
			case Token.FUNC: {
				// binarySearch needs FUNCTIONS in ascending order, so a new name must go in its
				// sorted place and also needs a case in Func.eval.
				if (java.util.Arrays.binarySearch(FUNCTIONS, t.text) < 0)
					throw new FormulaException("#NAME?");
				expect(Token.LP);
				List<Node> args = new ArrayList<Node>();
				if (peek() != null && peek().kind == Token.RP) {
					pos++;
					return new Func(t.text, args);
				}
				while (true) {
					// Each argument is a full expression; an empty one, as in SUM(1,), reaches
					// primary with ')' and gives #NAME?.
					args.add(comparison());
					Token s = peek();
					if (s == null)
						throw new FormulaException("#NAME?");
					pos++;
					if (s.kind == Token.RP)
						return new Func(t.text, args);
					if (s.kind != Token.COMMA)
						throw new FormulaException("#NAME?");
				}
			}
			default:
				throw new FormulaException("#NAME?");
			}
		}

		private void expect(int kind) throws FormulaException {
			Token t = peek();
			if (t == null || t.kind != kind)
				throw new FormulaException("#NAME?");
			pos++;
		}
	}
}
