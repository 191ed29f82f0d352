/*
 * Keeps undo states for a fixed set of ranges on one sheet. A State snapshots, within each range's
 * used part, the cells, row and column sizes and hidden flags, and the intersecting merges. It
 * also keeps the sheet's selection, conditional formats and autofilter range, and restore writes
 * them all back. Callers take the before state with storeBefore ahead of the command, or end takes
 * it. Undo takes the after state just before restoring the before state, so redo returns the sheet
 * to how it was when undo began. Each restore is followed by a full recalculation and a
 * cellContent change sent to the activity.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An edit of the cells of some ranges of a sheet (contents, formats, merged cells, row heights and
 * column widths there, the selection): the state is kept before the command (storeBefore, or end
 * when nothing was kept) and when it is undone; undo and redo put the one or the other back and
 * recalculate the book.
 */
public class GeneralCEdit extends AbstractUndoableEdit {

	protected final CalcViewerActivity activity;
	protected final String name;
	protected final CalcSheet sheet;
	protected final CellRange[] ranges;
	private State before;
	private State after;

	public GeneralCEdit(CalcViewerActivity activity, String name, CalcSheet sheet, CellRange... ranges) {
		this.activity = activity;
		this.name = name;
		this.sheet = sheet;
		this.ranges = ranges;
	}

	public GeneralCEdit(CalcViewerActivity activity, String name, CalcSheet sheet, SheetSelection selection) {
		this(activity, name, sheet, selection.getRanges());
	}

	/** Keeps the state of the ranges before the command. */
	public void storeBefore() {
		before = new State(sheet, ranges);
	}

	/** Closes the edit: the state before the command is the present one when none was kept. */
	public void end() {
		if (before == null)
			storeBefore();
	}

	@Override
	public String getPresentationName() {
		return name;
	}

	@Override
	public void undo() {
		// The base call enforces the order: undo only after a do or redo, and redo only after an
		// undo; otherwise it throws CannotUndoException or CannotRedoException.
		super.undo();
		end();
		// Taken again at every undo, so redo always brings back the state from just before the
		// latest undo.
		after = new State(sheet, ranges);
		apply(before);
	}

	@Override
	public void redo() {
		super.redo();
		apply(after);
	}

	private void apply(State state) {
		state.restore(sheet);
		try {
			sheet.getBook().getCalculator().recalculate();
		} catch (CircularRefException e) {
			// the cells of the circle were set to 0, as when they were entered
		}
		// With no activity, the sheet is still restored and recalculated; only the notice is
		// skipped.
		if (activity != null) {
			// The notice carries the first range as its selection, or the one cell at 0,0 when
			// there are no ranges.
			activity.propertyChange(CVMutableEvent.obtain(sheet, "cellContent", null,
					new SheetSelection(sheet.getSheetIndex(), ranges.length > 0 ? ranges[0] : new CellRange(0, 0, 0, 0))));
		}
	}

	/** The cells, sizes, merges and selection of some ranges of a sheet at one moment. */
	static final class State {
		private final CellRange[] bounds;
		/** The ranges as given: cells that the command put past the used area there are taken away again. */
		private final CellRange[] whole;
		private final List<Object[]> cells = new ArrayList<Object[]>();
		private final List<Object[]> rows = new ArrayList<Object[]>();
		private final List<Object[]> columns = new ArrayList<Object[]>();
		private final List<CellRange> merges = new ArrayList<CellRange>();
		private final SheetSelection selection;
		/** The sheet's conditional formats and autofilter range, which inserted or deleted cells move. */
		private final java.util.List<com.tf.cvcalc.doc.ConditionalFormat> formats;
		private final CellRange filter;

		State(CalcSheet sheet, CellRange[] ranges) {
			whole = ranges;
			bounds = new CellRange[ranges.length];
			for (int i = 0; i < ranges.length; i++) {
				// The snapshot loops run over the range that clipToUsed returns, not over the
				// range as given.
				CellRange b = sheet.clipToUsed(ranges[i]);
				bounds[i] = b;
				for (int row = b.firstRow; row <= b.lastRow; row++) {
					CVRow info = sheet.getRow(row);
					// Each row entry is {row, null} when the row has no CVRow, else {row, {height,
					// 1 if hidden else 0}}; restore tells the two cases apart.
					rows.add(new Object[] { row, info == null ? null : new short[] { info.height, (short) (info.isHidden() ? 1 : 0) } });
					for (int col = b.firstCol; col <= b.lastCol; col++) {
						Cell c = sheet.getCell(row, col);
						// Cells are copied, so later changes to the sheet's cells do not alter the
						// snapshot. An empty cell is kept as null, which restore writes back to
						// clear it.
						cells.add(new Object[] { row, col, c == null ? null : c.copy() });
					}
				}
				for (int col = b.firstCol; col <= b.lastCol; col++) {
					ColumnInfo info = sheet.getColumns().getColumn(col);
					columns.add(new Object[] { col, info == null ? null : new short[] { info.width, (short) (info.isHidden() ? 1 : 0) } });
				}
			}
			// Every merge that touches any clipped range is kept whole, even where it reaches
			// outside that range.
			for (CellRange m : sheet.mergeTable.ranges)
				for (CellRange b : bounds)
					if (m.intersects(b))
						merges.add(m.copy());
			selection = sheet.getSelection().copy();
			formats = sheet.conditionalFormats.snapshot();
			filter = sheet.autoFilter == null ? null : sheet.autoFilter.getRange().copy();
		}

		void restore(CalcSheet sheet) {
			for (CellRange b : bounds) {
				CellRange m;
				// Each merge found is unmerged, and the search repeats until nothing intersects
				// the range.
				while ((m = sheet.mergeTable.findIntersecting(b)) != null)
					sheet.mergeTable.unmerge(m);
			}
			for (CellRange m : merges)
				sheet.mergeTable.merge(m.copy());
			for (Object[] e : rows) {
				short[] v = (short[]) e[1];
				int row = (Integer) e[0];
				// A row with neither a kept CVRow nor one now is skipped, so no row objects are
				// created. A row that exists now but did not before gets height -1 and is shown.
				if (v != null || sheet.getRow(row) != null) {
					CVRow info = sheet.createRow(row);
					info.height = v == null ? -1 : v[0];
					info.setHidden(v != null && v[1] == 1);
				}
			}
			for (Object[] e : columns) {
				short[] v = (short[]) e[1];
				int col = (Integer) e[0];
				if (v != null || sheet.getColumns().getColumn(col) != null) {
					ColumnInfo info = sheet.getColumns().obtain(col);
					// A column that had no info before goes back to the default width and is
					// shown.
					info.width = v == null ? sheet.getColumns().defaultWidth : v[0];
					info.setHidden(v != null && v[1] == 1);
				}
			}
			// Clears the range's present used part, which can reach past the kept bounds. If the
			// used part was rows 0 to 4 and the command wrote row 9, row 9 is cleared here, and
			// rows 0 to 4 are then written from the snapshot.
			for (CellRange r : whole) {
				CellRange now = sheet.clipToUsed(r);
				for (int row = Math.max(now.firstRow, 0); row <= now.lastRow; row++)
					for (int col = now.firstCol; col <= now.lastCol; col++)
						if (sheet.getCell(row, col) != null)
							sheet.setCell(row, col, null);
			}
			for (Object[] e : cells) {
				Cell c = (Cell) e[2];
				// Copied again, so the snapshot stays untouched and can be restored any number of
				// times.
				sheet.setCell((Integer) e[0], (Integer) e[1], c == null ? null : c.copy());
			}
			sheet.setSelection(selection.copy());
			sheet.conditionalFormats.restore(formats);
			// By whether a filter exists now and whether one was kept, the autofilter is removed,
			// created with the kept range, or set to that range.
			if (filter == null && sheet.autoFilter != null)
				sheet.autoFilter.remove();
			else if (filter != null && sheet.autoFilter == null)
				new com.tf.calc.doc.AutoFilter((com.tf.cvcalc.doc.CVSheet) sheet, filter);
			else if (filter != null && !filter.equals(sheet.autoFilter.getRange()))
				sheet.autoFilter.setRange(filter);
		}
	}
}
