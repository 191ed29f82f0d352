/*
 * Answers the editor's protection questions for whichever sheet is active at the moment of the
 * call. isProtected fetches the protection again first, so the can* checks follow sheet switches
 * without an explicit update. reset only empties the cached field until the next read.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/**
 * The active sheet's protection as the editor's menus read it: whether the sheet is protected,
 * whether the selection holds locked cells, and which row and column commands stay allowed
 * (the protection's option bits: 3 format columns, 4 format rows, 5 insert columns, 6 insert
 * rows, 8 delete columns, 9 delete rows).
 */
public class SheetProtectionView {
	private final CalcEditorActivity activity;
	/** The active sheet's protection, taken again by update(). */
	public SheetProtection protection;

	public SheetProtectionView(CalcEditorActivity activity) {
		this.activity = activity;
		update();
	}

	private CVSheet sheet() {
		return activity.getBook() == null ? null : activity.getBook().getActiveSheet();
	}

	public void update() {
		CVSheet sheet = sheet();
		// With no book or no active sheet, protection is null, which every check reads as
		// unprotected.
		protection = sheet == null ? null : sheet.sheetProtection;
	}

	public void refresh() {
		update();
	}

	public void reset() {
		protection = null;
	}

	public boolean isProtected() {
		update();
		return protection != null && protection.isProtected();
	}

	public boolean isSheetProtected() {
		return isProtected();
	}

	/** Whether the selection holds a cell that protection keeps from change. */
	public boolean isLocked() {
		CVSheet sheet = sheet();
		// Reads the sheet directly rather than the cached protection field.
		return sheet != null && sheet.isLocked(sheet.getSelection());
	}

	private boolean allowed(int option) {
		// An unprotected sheet allows everything; otherwise the option becomes a single bit
		// (option 3 gives mask 8). The short circuit means isAllowed is only reached when
		// protection is non-null.
		return !isProtected() || protection.isAllowed(1 << option);
	}

	public boolean canFormatColumns() {
		return allowed(3);
	}

	public boolean canFormatRows() {
		return allowed(4);
	}

	public boolean canInsertColumns() {
		return allowed(5);
	}

	public boolean canInsertRows() {
		return allowed(6);
	}

	public boolean canDeleteColumns() {
		return allowed(8);
	}

	public boolean canDeleteRows() {
		return allowed(9);
	}
}
