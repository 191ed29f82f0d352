/*
 * Holds a sheet's protection switch, password hash and allowed-actions bits. The loader calls
 * setProtected and setPassword with the hash as decimal text, and checkPassword hashes the typed
 * password through PasswordUtil the same way. isAllowed lets any action run while protection is
 * off. CellBlocks looks for unlocked cells in the sheet's used range.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.PasswordUtil;

/**
 * A sheet's protection: on or off, the password's hash (as decimal text), and the options bits
 * that say what stays allowed (1 << 10 select locked cells, 1 << 14 select unlocked cells, ...).
 */
public class SheetProtection {

	private boolean enabled;
	public String passwordHash;
	public boolean hasPassword;
	/**
	 * By default both selection bits are on, so a newly protected sheet still lets both locked and
	 * unlocked cells be selected.
	 */
	public int options = (1 << 10) | (1 << 14);
	/** How the cell pointer may move under protection (-4142: not at all). */
	public int cellPointer;

	/** The blocks of unlocked cells, where the cell pointer may go when only those may be selected. */
	public final CellBlocks cellBlocks;

	public SheetProtection(CVSheet sheet) {
		cellBlocks = new CellBlocks(sheet);
	}

	/** The unlocked cells of a sheet. */
	public static final class CellBlocks {

		private final CVSheet sheet;

		CellBlocks(CVSheet sheet) {
			this.sheet = sheet;
		}

		/** The first unlocked cell at or after the cell, row by row within the used cells, or null. */
		public com.tf.spreadsheet.doc.CellRange find(int row, int col) {
			com.tf.spreadsheet.doc.CellRange used = sheet.getUsedRange();
			// On the first row the scan starts at col; later rows start at the used range's first
			// column. Rows past the used range are never checked, and a row below it gives null at
			// once.
			for (int r = row; r <= used.lastRow; r++)
				for (int c = r == row ? col : used.firstCol; c <= used.lastCol; c++)
					if (!sheet.getCellFormat(r, c).isLocked())
						return new com.tf.spreadsheet.doc.CellRange(r, c);
			return null;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isProtected() {
		return enabled;
	}

	public void setProtected(boolean enabled) {
		this.enabled = enabled;
	}

	/** Keeps the hash; hasPassword says whether a non-empty password made it. */
	public void setPassword(String hash, boolean hasPassword) {
		passwordHash = hash;
		this.hasPassword = hasPassword;
	}

	public boolean hasOption(int flag) {
		return (options & flag) != 0;
	}

	/** Whether the action of an option flag (1024, 16384, ...) may run: always when the sheet is not protected. */
	public boolean isAllowed(int flag) {
		// Example: with options at the default 1024 | 16384, isAllowed(1024) is true even when
		// protected, while any other bit is false once enabled.
		return !enabled || hasOption(flag);
	}

	/** Whether the password opens the protection. */
	public boolean checkPassword(String password) {
		// A sheet protected without a password opens for any text, null included.
		if (!hasPassword)
			return true;
		// Compares decimal text with decimal text, the form setPassword was given by the loader; a
		// null or empty password hashes to 0.
		return Integer.toString(PasswordUtil.hash(password)).equals(passwordHash);
	}
}
