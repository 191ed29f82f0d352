/*
 * setFormat and setProtection only record which attributes to change and their values; apply walks
 * the ranges of a selection. For each range it merges or unmerges first, when asked, and then
 * rewrites each cell format's alignment, lock and formula hiding through changeFormat, when any of
 * them was asked for. Values stay until set again, so one setup can be applied to several
 * selections.
 */
package com.tf.cvcalc.doc.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * Changes of the cells' alignment, merging and protection, gathered and then applied to ranges of
 * a sheet. The horizontal alignment is given in the editor's bits (CellFormat.getAlignment).
 */
public class CellFormatter {

	private final CalcSheet sheet;
	private boolean setAlignment;
	private int horizontal;
	private boolean setMerge;
	private boolean merge;
	private boolean setLocked;
	private boolean locked;
	private boolean setHidden;
	private boolean hidden;

	public CellFormatter(CalcSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * Sets the horizontal alignment (when setAlignment: bits 23 to 29, 0 general) and merging (when
	 * setMerge: merged or unmerged). The other attributes (text control, indent, vertical
	 * alignment, wrap, rotation, style) are the cells' own, which merging keeps.
	 */
	public void setFormat(boolean setAlignment, int horizontal, boolean setTextControl, byte indent, boolean setVertical,
			int vertical, boolean setMerge, boolean merge, boolean wrap, boolean setWrap, boolean setRotation,
			boolean shrink, boolean setStyle, short style) {
		// Only the alignment and merge arguments are kept; the other parameters are not stored.
		this.setAlignment = setAlignment;
		this.horizontal = horizontal;
		this.setMerge = setMerge;
		this.merge = merge;
	}

	/** Sets whether the cells are locked and whether their formulas are hidden, each when asked. */
	public void setProtection(boolean setLocked, boolean locked, boolean setHidden, boolean hidden) {
		this.setLocked = setLocked;
		this.locked = locked;
		this.setHidden = setHidden;
		this.hidden = hidden;
	}

	/** Applies the changes to the sheet's selection. */
	public void apply() {
		apply(sheet.getSelection());
	}

	public void apply(SheetSelection selection) {
		for (CellRange range : selection.getRanges()) {
			// Merging happens before the formats change, and each range is merged or unmerged as a
			// whole.
			if (setMerge) {
				if (merge)
					sheet.merge(range);
				else
					sheet.mergeTable.unmerge(range);
			}
			// changeFormat runs only when there is something to change, so a merge-only request
			// leaves the formats alone.
			if (setAlignment || setLocked || setHidden)
				sheet.changeFormat(range, this::change);
		}
	}

	private void change(CellFormat f) {
		if (setAlignment) {
			// Bits 23 to 29 hold the code: for example 2 << 23 gives h = 2, which is centre. Codes
			// other than 1, 2 and 4, 0 included, give general alignment.
			int h = horizontal >> 23 & 0x7f;
			f.horizontalAlignment = h == 1 ? CellFormat.ALIGN_LEFT : h == 2 ? CellFormat.ALIGN_CENTER
					: h == 4 ? CellFormat.ALIGN_RIGHT : CellFormat.ALIGN_GENERAL;
		}
		if (setLocked)
			f.locked = locked;
		if (setHidden)
			f.hidden = hidden;
	}
}
