/*
 * Keeps a row's layout flags behind getters and setters, with the height left as a public field.
 */
package com.tf.cvcalc.doc;

/**
 * A row's height (pixels at 100%), hidden flag and outline level.
 */
public class RowInfo {

	/**
	 * Starts at -1, a value no real height takes, until a height is stored.
	 */
	public short height = -1;
	protected boolean hidden;
	protected boolean customHeight;
	/**
	 * A byte, so the outline level ranges from -128 to 127 and the setter does no range checking.
	 */
	protected byte outlineLevel;

	/** The row's own format: rows keep none, so the book's default one. */
	public com.tf.spreadsheet.doc.format.FormatIndex getFormatIndex() {
		// A new index of 0 on every call, whatever the row holds.
		return new com.tf.spreadsheet.doc.format.FormatIndex(0);
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setCustomHeight(boolean custom) {
		customHeight = custom;
	}

	public boolean isCustomHeight() {
		return customHeight;
	}

	public byte getOutlineLevel() {
		return outlineLevel;
	}

	public void setOutlineLevel(byte level) {
		outlineLevel = level;
	}
}
