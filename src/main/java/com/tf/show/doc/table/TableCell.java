/*
 * Holds one table cell's span counts, merge flags, selection flag, text and cell look, and copies
 * the cell for row and column insertion and for undoing. A cell that spans stores counts above
 * one, while the cells it covers carry the horizontal or vertical merge flag. The span getters and
 * the merge flags together describe a merged block, and the selection model reads all three.
 */
package com.tf.show.doc.table;

/**
 * A cell of a table: its text, look, and how it merges with its neighbours (a cell spanning
 * columns or rows, and the cells it covers, merged into it).
 */
public class TableCell extends TableElement {

	/**
	 * Spans are kept exactly as set, including 0 or negative values; only the two getters clamp
	 * them, while isRowSpan and copyCell read the raw field.
	 */
	private int gridSpan = 1;
	private int rowSpan = 1;
	private boolean horizontalMerge;
	private boolean verticalMerge;
	private boolean selected;
	private TextBody textBody;
	private TableCellProperties cellProperties;

	public TableCell(String localName) {
		super(localName);
	}

	/** The columns the cell spans; a span set to 0 (none, as the merge and the optimizer set it) is one. */
	public Integer getGridSpan() {
		return Integer.valueOf(Math.max(1, gridSpan));
	}

	public void setGridSpan(int span) {
		gridSpan = span;
	}

	/** The rows the cell spans; a span set to 0 is one. */
	public Integer getRowSpan() {
		return Integer.valueOf(Math.max(1, rowSpan));
	}

	public void setRowSpan(int span) {
		rowSpan = span;
	}

	/** Whether the cell spans more than one row. */
	public boolean isRowSpan() {
		// Reads the raw field, so a stored 0 and a stored 1 both give false.
		return rowSpan > 1;
	}

	/** Whether the cell is covered by the cell to its left. */
	public Boolean isHorizontalMerge() {
		return Boolean.valueOf(horizontalMerge);
	}

	public void setHorizontalMerge(boolean merge) {
		horizontalMerge = merge;
	}

	/** Whether the cell is covered by the cell above it. */
	public Boolean isVerticalMerge() {
		return Boolean.valueOf(verticalMerge);
	}

	public void setVerticalMerge(boolean merge) {
		verticalMerge = merge;
	}

	public Boolean isSelected() {
		// The primitive field is boxed on return, so the result is never null.
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public TextBody getTextBody() {
		return textBody;
	}

	public void setTextBody(TextBody body) {
		textBody = body;
	}

	public TableCellProperties getTableCellProperties() {
		return cellProperties;
	}

	public void setTableCellProperties(TableCellProperties properties) {
		cellProperties = properties;
	}

	/**
	 * A copy of the cell, merged as it is (the row and column insertion reads the copy's span) and
	 * unselected, with a copy of its text or, without withText,
	 * an empty text of the same default attributes.
	 */
	public TableCell copyCell(boolean withText) {
		TableCell c = new TableCell(getLocalName());
		// The copy gets the properties' copy() rather than the same object, and a cell without
		// properties yields a copy without them.
		c.cellProperties = cellProperties == null ? null : cellProperties.copy();
		// Raw spans are carried over, so a span stored as 0 is still 0 in the copy.
		c.gridSpan = gridSpan;
		c.rowSpan = rowSpan;
		c.horizontalMerge = horizontalMerge;
		c.verticalMerge = verticalMerge;
		if (textBody != null) {
			// A new TextBody is made whenever the source has one, even if it has no document; in
			// that case the copy's doc stays null.
			c.textBody = new TextBody(textBody.getLocalName());
			if (textBody.doc != null) {
				c.textBody.doc = withText ? textBody.doc.copy() : textBody.doc.getRangeDocument(0, 0);
			}
		}
		return c;
	}
}
