package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * A worksheet as the views show it: zoom, frozen panes, visibility and protection, with its
 * comments and hyperlinks.
 */
public class CVSheet extends CalcSheet {

	public static final byte VISIBLE = 0;
	public static final byte HIDDEN = 1;

	private float zoom = 1f;
	private int frozenRow;
	private int frozenCol;
	private byte visibility = VISIBLE;
	public final List<CellComment> comments = new ArrayList<CellComment>();
	public final List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();
	public final SheetProtection sheetProtection = new SheetProtection();

	public CVSheet(CVBook book, String name) {
		super(book, name);
	}

	public int getIndex() {
		return getSheetIndex();
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = Math.max(0.1f, Math.min(4f, zoom));
	}

	public boolean isFrozen() {
		return frozenRow > 0 || frozenCol > 0;
	}

	public boolean isFreezePanes() {
		return isFrozen();
	}

	public boolean hasFreezePanes() {
		return isFrozen();
	}

	public int getFrozenRow() {
		return frozenRow;
	}

	public int getFrozenCol() {
		return frozenCol;
	}

	public void setFreezeRow(int row) {
		frozenRow = row;
	}

	public void setFreezeColumn(int col) {
		frozenCol = col;
	}

	/** Freezes the rows above row and the columns left of col, or unfreezes. */
	public void setFrozen(boolean frozen, int row, int col) {
		frozenRow = frozen ? row : 0;
		frozenCol = frozen ? col : 0;
	}

	public void setFrozen(boolean frozen) {
		setFrozen(frozen, getSelection().getActiveRow(), getSelection().getActiveCol());
	}

	public byte getVisibility() {
		return visibility;
	}

	public void setVisibility(byte visibility) {
		this.visibility = visibility;
	}

	public boolean isHidden() {
		return visibility != VISIBLE;
	}

	public boolean isRowHidden(int row) {
		CVRow r = getRow(row);
		return r != null && r.isHidden();
	}

	public boolean isColumnHidden(int col) {
		return getColumns().getColumn(col) != null && getColumns().getColumn(col).isHidden();
	}

	/** The comment on the cell, or null. */
	public CellComment getComment(int row, int col) {
		for (CellComment c : comments)
			if (c.row == row && c.col == col)
				return c;
		return null;
	}

	/** The hyperlink on the cell, or null. */
	public Hyperlink getHyperlink(int row, int col) {
		for (Hyperlink h : hyperlinks)
			if (h.range.contains(row, col))
				return h;
		return null;
	}

	/**
	 * Looks for the text from the cell after the active one (before it when not forward), row by
	 * row within startRow..endRow, coming round once; searchType 1 looks in the values as shown,
	 * 0 in the formulas. A match becomes the selected cell.
	 */
	public boolean find(boolean forward, byte searchType, boolean matchCase, boolean entireCellOnly, String keyword,
			int startRow, int endRow) {
		int lastCol = Math.max(0, getLastColumn());
		int width = lastCol + 1;
		int first = startRow * width;
		int count = (Math.min(endRow, Math.max(0, getLastRow())) - startRow + 1) * width;
		if (count <= 0 || keyword == null || keyword.length() == 0)
			return false;
		int active = getSelection().getActiveRow() * width + Math.min(getSelection().getActiveCol(), lastCol);
		String key = matchCase ? keyword : keyword.toLowerCase();
		for (int i = 1; i <= count; i++) {
			int k = Math.floorMod(active - first + (forward ? i : -i), count) + first;
			int row = k / width, col = k % width;
			if (isEmptyCell(row, col))
				continue;
			String text = searchType == 0 ? getCell(row, col).getEditText(book) : getDisplayValue(row, col);
			if (!matchCase)
				text = text.toLowerCase();
			if (entireCellOnly ? text.equals(key) : text.contains(key)) {
				getSelection().select(new com.tf.spreadsheet.doc.CellRange(row, col));
				return true;
			}
		}
		return false;
	}
}
