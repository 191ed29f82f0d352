/*
 * Undoes and redoes a cell split by swapping snapshots of the table's row list and grid,
 * optimizing, and then rebuilding the selection. Undo reselects the stored pre-split cells one by
 * one. Redo selects the rectangle the split produced, found from the first and last stored cells
 * scaled by the row and column split counts. refreshTable then rebinds the slide's selection
 * controller and updates the table menu.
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

public class ShowTableSplitEdit extends SUndoableEdit {

    private static final long serialVersionUID = 1L;

    private ShowTableShape table;
    private TableGrid previousTableGrid;
    private TableGrid nextTableGrid;
    private TableElementList previousTableRowList;
    private TableElementList nextTableRowList;
    private ArrayList selectedIndices;
    /**
     * These are the numbers of rows and columns each selected cell was split into; redo multiplies
     * the selection's height and width by them.
     */
    private int rowSplitCount;
    private int colSplitCount;

    private void refreshTable() {
        final ShapeTracker tracker = (ShapeTracker) activity.getCurrentSlideView().getTracker(0);
        final TableSelectionController selection = (TableSelectionController) tracker.getExtraData();
        selection.setShape((IShape) table);
        boolean chk = ShowTableUtils.hasMultipleSelectedCells(this.table);
        ShowTableUtils.updateTableMenu(activity, chk);
    }

    public ShowTableSplitEdit(ShowEditorActivity activity, ShowTableShape table, ArrayList selectedIndexList,
                              int rowSplit, int colSplit, TableGrid _previousTableGrid,
                              TableGrid _nextTableGrid, TableElementList _previousTableRowList, TableElementList _nextTableRowList) {
        super(activity);
        this.table = table;
        this.previousTableGrid = _previousTableGrid;
        this.nextTableGrid = _nextTableGrid;
        this.previousTableRowList = _previousTableRowList;
        this.nextTableRowList = _nextTableRowList;
        this.selectedIndices = selectedIndexList;
        this.rowSplitCount = rowSplit;
        this.colSplitCount = colSplit;
    }

	@Override
	public final void undo() {
        super.undo();
		// oldTable is the same object as table, so the clear below acts on the restored cells
		// after optimize.
		final ShowTableShape oldTable = table;
		this.table.setTableRowList(previousTableRowList);
		this.table.tableGrid = previousTableGrid;
		TableOptimizeHandler.optimize(table);
		
		ShowTableUtils.setCellsSelected(oldTable, false);
		
		Iterator iter = selectedIndices.iterator();
		while(iter.hasNext()) {
			final Integer[] selectedIndexes = (Integer[]) iter.next();
			final int rowIndex = selectedIndexes[0].intValue();
			final int colIndex = selectedIndexes[1].intValue();
			// Stored indices are applied without clamping and must fit the restored table.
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

        // Select every cell produced by splitting the original selection
        final Integer[] firstSelectedIndexes = (Integer[]) selectedIndices.get(0);
        // The list must not be empty. Its first entry must be the top-left cell and its last entry
        // the bottom-right cell of a rectangular selection.
        final Integer[] lastSelectedIndexes = (Integer[]) selectedIndices.get(selectedIndices.size() - 1);
        final int firstRowIndex = firstSelectedIndexes[0].intValue();
        final int firstColIndex = firstSelectedIndexes[1].intValue();
        final int lastRowIndex = lastSelectedIndexes[0].intValue();
        final int lastColIndex = lastSelectedIndexes[1].intValue();
        // Example: with first (1, 2), last (2, 3) and a split of 2 rows by 3 columns, rowSpan is
        // (2-1+1)*2 = 4 and colSpan is (3-2+1)*3 = 6. Rows 1 to 4 and columns 2 to 7 are then
        // selected.
        final int rowSpan = (lastRowIndex - firstRowIndex + 1) * rowSplitCount;
        final int colSpan = (lastColIndex - firstColIndex + 1) * colSplitCount;
        // Every index in the span must exist in the split table, since nothing here is clamped.
        for (int row = firstRowIndex; row < (firstRowIndex + rowSpan); row++) {
            for (int col = firstColIndex; col < (firstColIndex + colSpan); col++) {
                table.getTableRowList().get(row).getTableCellList().get(col).setSelected(true);
            }
        }
        refreshTable();
    }

}
