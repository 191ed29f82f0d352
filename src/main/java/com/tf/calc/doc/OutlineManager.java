/*
 * Finds a sheet's outline groups by scanning the outline levels of its rows or columns, one pass
 * per level. The result is kept in groups for callers to read, and getGroups returns the manager
 * itself.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.OutlineGroup;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet's outline: where the summary lines stand (below their detail rows, right of their
 * detail columns) and its groups, read from the rows' and columns' outline levels.
 */
public class OutlineManager {

	public boolean summaryBelow = true;
	public boolean summaryRight = true;
	/** The groups that getGroups found last. */
	public OutlineGroup[] groups = new OutlineGroup[0];
	private final CalcSheet sheet;

	public OutlineManager(CalcSheet sheet) {
		this.sheet = sheet;
	}

	/** Finds the sheet's groups of rows (or of columns when not byRow): each run of lines at a level or deeper. */
	public OutlineManager getGroups(CellRange range, boolean byRow) {
		int last = byRow ? sheet.getLastRow() : sheet.getColumns().getLastColumn();
		List<OutlineGroup> found = new ArrayList<OutlineGroup>();
		// Levels run from 1 to 7, and each pass lists the runs at that level or deeper, so outer
		// groups come before the groups nested in them.
		for (int level = 1; level <= 7; level++) {
			int start = -1;
			// Line last + 1 is never counted as in, so a run that reaches the last line is still
			// closed and recorded.
			for (int line = 0; line <= last + 1; line++) {
				boolean in = line <= last && levelOf(line, byRow) >= level;
				if (in && start < 0)
					start = line;
				else if (!in && start >= 0) {
					found.add(new OutlineGroup(start + 1, line));
					start = -1;
				}
			}
		}
		groups = found.toArray(new OutlineGroup[found.size()]);
		return this;
	}

	private int levelOf(int line, boolean byRow) {
		if (byRow) {
			RowInfo row = sheet.getRow(line);
			// A line with no info has level 0 and so ends every run.
			return row == null ? 0 : row.getOutlineLevel();
		}
		ColumnInfo col = sheet.getColumns().getColumn(line);
		return col == null ? 0 : col.getOutlineLevel();
	}
}
