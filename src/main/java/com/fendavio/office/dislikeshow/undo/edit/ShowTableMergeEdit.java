/*
 * Undoes and redoes a cell merge by swapping snapshots of the table's row list and grid,
 * optimizing, and then rebuilding the selection. Undo reselects every cell in the stored index
 * list, while redo selects only its first entry. Both directions end with refreshTable, which
 * rebinds the slide's selection controller to the table and updates the table menu for single or
 * multiple selection.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableOptimizeHandler;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableRow;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

import java.util.ArrayList;
import java.util.Iterator;

public class ShowTableMergeEdit extends SUndoableEdit {

    private static final long serialVersionUID = 1L;

    private ShowTableShape table;
    private TableGrid previousTableGrid;
    private TableGrid nextTableGrid;
    private TableElementList previousTableRowList;
    private TableElementList nextTableRowList;
    /**
     * Holds Integer[] pairs of a row index followed by a column index. Redo reads the first entry,
     * so the list must not be empty.
     */
    private ArrayList selectedIndices;

    private void refreshTable() {
        // Tracker 0 of the current slide view must carry a TableSelectionController as its extra
        // data.
        final ShapeTracker tracker = (ShapeTracker) activity.getCurrentSlideView().getTracker(0);
        final TableSelectionController selection = (TableSelectionController) tracker.getExtraData();
        selection.setShape((IShape) table);
        boolean chk = ShowTableUtils.hasMultipleSelectedCells(this.table);
        ShowTableUtils.updateTableMenu(activity, chk);
    }

    public ShowTableMergeEdit(ShowEditorActivity activity, ShowTableShape table,
                              ArrayList selectedIndexList, TableGrid _previousTableGrid,
                              TableGrid _nextTableGrid, TableElementList _previousTableRowList,
                              TableElementList _nextTableRowList) {
        super(activity);
        this.table = table;
        this.previousTableGrid = _previousTableGrid;
        this.nextTableGrid = _nextTableGrid;
        this.previousTableRowList = _previousTableRowList;
        this.nextTableRowList = _nextTableRowList;
        this.selectedIndices = selectedIndexList;
    }

	@Override
	public final void undo() {
        super.undo();
		// oldTable refers to the same object as table, so clearing it after the swap clears the
		// cells of the restored row list.
		final ShowTableShape oldTable = table;
		this.table.setTableRowList(previousTableRowList);
		this.table.tableGrid = previousTableGrid;
		TableOptimizeHandler.optimize(table);
		
		// Clearing runs after optimize, so any selection flags on the restored cells are reset
		// before the stored indices are applied.
		ShowTableUtils.setCellsSelected(oldTable, false);
		
		Iterator iter = selectedIndices.iterator();
		while(iter.hasNext()) {
			final Integer[] selectedIndexes = (Integer[]) iter.next();
			final int rowIndex = selectedIndexes[0].intValue();
			final int colIndex = selectedIndexes[1].intValue();
			// Indices are not clamped and must fit the restored, optimized table.
			table.getTableRowList().get(rowIndex).getTableCellList().get(colIndex).setSelected(true);
		}
		refreshTable();
	}
	@Override
	public final void redo() {
        super.redo();
		final ShowTableShape oldTable = table;
		this.table.setTableRowList(nextTableRowList);
		this.table.tableGrid = nextTableGrid;
		TableOptimizeHandler.optimize(table);
		
		ShowTableUtils.setCellsSelected(oldTable, false);
		
		// After merging, only the first selected cell remains
		final Integer[] selectedIndexes = (Integer[]) selectedIndices.get(0);
		final int rowIndex = selectedIndexes[0].intValue();
		final int colIndex = selectedIndexes[1].intValue();
		table.getTableRowList().get(rowIndex).getTableCellList().get(colIndex).setSelected(true);
		refreshTable();
	}

}
