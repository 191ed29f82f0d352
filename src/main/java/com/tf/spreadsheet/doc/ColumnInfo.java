/*
 * Holds one column's display width, hidden flag and outline level as plain mutable fields with no
 * range checks; because width is a short, it holds at most 32767 pixels.
 */
package com.tf.spreadsheet.doc;

/**
 * A column's width (pixels at 100%), hidden flag and outline level.
 */
public class ColumnInfo {

	public short width;
	protected boolean hidden;
	protected byte outlineLevel;

	public ColumnInfo(short width) {
		this.width = width;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public byte getOutlineLevel() {
		return outlineLevel;
	}

	public void setOutlineLevel(byte level) {
		outlineLevel = level;
	}
}
