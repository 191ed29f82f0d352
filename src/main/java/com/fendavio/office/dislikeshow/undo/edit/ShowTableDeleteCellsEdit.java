/*
 * Undoes and redoes a cell deletion by swapping whole snapshots of the table's row list and grid
 * instead of reinserting cells. Each direction clears the selection, installs the matching row
 * list and grid, runs TableOptimizeHandler.optimize, and then calls restoreSelection.
 * restoreSelection rebinds the slide's table selection controller, resets the shape bounds from
 * its layout, reselects the stored cells and refreshes the table menu. Undo pairs the previous
 * snapshot with prevIndices, and redo pairs the current snapshot with currentIndices.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableOptimizeHandler;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableRow;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public class ShowTableDeleteCellsEdit extends SUndoableEdit {

    private static final long serialVersionUID = 1L;

    private ShowTableShape table;
    private TableGrid previousTableGrid;
    private TableElementList previousTableRowList;
    private TableGrid nextTableGrid;
    private TableElementList currentTableRowList;
    /**
     * Each element is an Integer[] holding a row index followed by a column index.
     */
    private ArrayList prevIndices;
    private ArrayList currentIndices;

    private void restoreSelection(ArrayList nextIndices) {
        // Tracker 0 of the current slide view must be a ShapeTracker whose extra data is a
        // TableSelectionController, or these casts throw ClassCastException.
        final ShapeTracker tracker = (ShapeTracker) activity.getCurrentSlideView().getTracker(0);
        final TableSelectionController selection = (TableSelectionController) tracker.getExtraData();
        selection.setShape((IShape) table);
        final TableLayout2 layout = selection.layout;
        // The layout bounds are converted to base units and rounded to ints before they become the
        // shape's new rectangular bounds.
        final int tableX = Math.round(ShowUtils.toBaseUnits(layout.bounds.getX()));
        final int tableY = Math.round(ShowUtils.toBaseUnits(layout.bounds.getY()));
        final int tableWidth = Math.round(ShowUtils.toBaseUnits(layout.bounds.getWidth()));
        final int tableHeight = Math.round(ShowUtils.toBaseUnits(layout.bounds.getHeight()));
        table.setBounds(new RectangularBounds(new Rectangle(tableX, tableY,
                tableWidth, tableHeight)));
        Iterator iter = nextIndices.iterator();
        while (iter.hasNext()) {
            Integer[] selectedIndexes = (Integer[]) iter.next();
            // Example: a stored (5, 3) on a table that now has 4 rows and 3 columns becomes row 3,
            // column 2. Only the upper end is clamped, so indices below zero are left unchanged.
            int rowIndex = selectedIndexes[0].intValue();
            int colIndex = selectedIndexes[1].intValue();
            // Clamp stored indices to the table's current size
            rowIndex = (rowIndex >= table.getRowSize()) ?
                    table.getRowSize() - 1 : rowIndex;
            colIndex = (colIndex >= table.getColumnSize()) ?
                    table.getColumnSize() - 1 : colIndex;
            table.getTableRowList().get(rowIndex).getTableCellList().get(colIndex).setSelected(true);
        }
        // The menu is updated with whether more than one cell ended up selected.
        boolean chk = ShowTableUtils.hasMultipleSelectedCells(this.table);
        ShowTableUtils.updateTableMenu(activity, chk);
    }

    public ShowTableDeleteCellsEdit(ShowEditorActivity activity, ShowTableShape _table, TableGrid _previousTableGrid,
                                    TableGrid _curTableGrid, TableElementList _previousTableRowList, TableElementList _curTableRowList, ArrayList _prevIndices, ArrayList _curIndices) {
        super(activity);
        this.table = _table;
        this.previousTableGrid = _previousTableGrid;
        this.nextTableGrid = _curTableGrid;
        this.previousTableRowList = _previousTableRowList;
        this.currentTableRowList = _curTableRowList;
        this.prevIndices = _prevIndices;
        this.currentIndices = _curIndices;
    }

	@Override
	public final void undo() {
        super.undo();
		// Clearing runs before the swap, so it acts on the row list that is about to be replaced.
		ShowTableUtils.setCellsSelected(table, false);
		this.table.setTableRowList(previousTableRowList);
		this.table.tableGrid = previousTableGrid;
		// Optimize runs after both the row list and the grid are set. restoreSelection then reads
		// the row and column counts from the optimized table.
		TableOptimizeHandler.optimize(table);
		restoreSelection(prevIndices);
	}
	@Override
	public final void redo() {
        super.redo();
		ShowTableUtils.setCellsSelected(table, false);
		this.table.setTableRowList(currentTableRowList);
		this.table.tableGrid = nextTableGrid;
		TableOptimizeHandler.optimize(table);
		restoreSelection(currentIndices);
	}

}
