/*
 * Records which cell is being edited and whether an edit is open; begin fills the position and end
 * clears it.
 */
package com.tf.thinkdroid.calc.edit;

/** One cell's editing, from the box taking the cell's content to the commit or cancel. */
public class EditorSession {
	private boolean active;
	public int sheetIndex = -1;
	public int row = -1;
	public int col = -1;

	public void begin(int sheetIndex, int row, int col) {
		this.sheetIndex = sheetIndex;
		this.row = row;
		this.col = col;
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void end() {
		active = false;
		// -1 in all three fields means no cell.
		sheetIndex = row = col = -1;
	}
}
