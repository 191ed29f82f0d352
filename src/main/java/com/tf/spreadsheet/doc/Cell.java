/*
 * Keeps a cell's value together with a type code that setValue and setError keep in step: setValue
 * picks the code from the value's Java class, and setError forces TYPE_ERROR. getEditText turns
 * the value into the editor's text, and copy and clone make a shallow duplicate that holds the
 * same value object.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVBook;

/**
 * One cell's content: its type (TYPE_*), its value (Double, String, Boolean or the error text)
 * and the index of its CellFormat in the book's format list.
 */
public class Cell {

	public static final short TYPE_EMPTY = 0;
	public static final short TYPE_NUMBER = 1;
	public static final short TYPE_TEXT = 2;
	public static final short TYPE_BOOLEAN = 3;
	public static final short TYPE_ERROR = 4;

	protected short type;
	protected Object value;
	/**
	 * Index into the book's format list; getFormatIndex wraps it in a new FormatIndex on each
	 * call.
	 */
	public int formatIndex;

	public Cell() {
	}

	public Cell(Object value) {
		setValue(value);
	}

	public boolean isEmpty() {
		// A cell counts as empty either by its type code or by a null value.
		return getType() == TYPE_EMPTY || getValue() == null;
	}

	public short getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		// Anything that is not null, a Double or a Boolean is typed TYPE_TEXT, so getNumericValue
		// gives 0 for it.
		type = value == null ? TYPE_EMPTY : value instanceof Double ? TYPE_NUMBER
				: value instanceof Boolean ? TYPE_BOOLEAN : TYPE_TEXT;
	}

	public void setError(String error) {
		value = error;
		type = TYPE_ERROR;
	}

	public double getNumericValue() {
		// Values that are not a Double, including error text, read as 0.
		return value instanceof Double ? ((Double) value).doubleValue() : 0;
	}

	public boolean isFormula() {
		return false;
	}

	/** A cell no longer held by a sheet's row. */
	public boolean isDetached() {
		return false;
	}

	/** The text that the cell editor shows: the formula with its '=', or the plain value. */
	public String getEditText(CVBook book) {
		if (type == TYPE_NUMBER) {
			double d = getNumericValue();
			// Whole numbers smaller than 1e15 in size are shown without a decimal point, so 3.0
			// gives "3"; 2.5 gives "2.5", and 1e16 falls through to String.valueOf, giving
			// "1.0E16".
			return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
		}
		if (type == TYPE_BOOLEAN)
			return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		return value == null ? "" : value.toString();
	}

	public com.tf.spreadsheet.doc.format.FormatIndex getFormatIndex() {
		return new com.tf.spreadsheet.doc.format.FormatIndex(formatIndex);
	}

	@Override
	public Object clone() {
		return copy();
	}

	public Cell copy() {
		// The value object is shared with the copy, not duplicated.
		Cell c = new Cell();
		c.type = type;
		c.value = value;
		c.formatIndex = formatIndex;
		return c;
	}
}
