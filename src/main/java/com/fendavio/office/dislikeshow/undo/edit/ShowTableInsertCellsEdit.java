/*
 * Undoes and redoes a cell insertion by installing stored snapshots of the table grid and row
 * list, optimizing the table, and then reselecting the cells recorded for that state. Undo uses
 * the previous grid, rows and selection, and redo uses the current ones.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableOptimizeHandler;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableRow;

import java.util.ArrayList;
import java.util.Iterator;

public class ShowTableInsertCellsEdit extends SUndoableEdit {

    private static final long serialVersionUID = 1L;

    private ShowTableShape table;
    private TableGrid prevGrid;
    private TableElementList prevRowList;
    private TableGrid currentGrid;
    private TableElementList currentRowList;
    /**
     * Both lists hold Integer[] pairs of a row index followed by a column index.
     */
    private ArrayList prevSelectedIndices;
    private ArrayList currentSelectedIndices;

    /**
     * Indices are not clamped, so every pair must fall within the installed table's rows and
     * columns. The Integer values are auto-unboxed for the lookups, and an empty list selects
     * nothing.
     */
    private void selectCells(ArrayList indexArray) {
        Iterator iter = indexArray.iterator();
        while (iter.hasNext()) {
            Integer[] selectedIndexes = (Integer[]) iter.next();
            table.getTableRowList().get(selectedIndexes[0]).getTableCellList().get(selectedIndexes[1]).setSelected(true);
        }
    }

    public ShowTableInsertCellsEdit(ShowEditorActivity docEditor, ShowTableShape _table, TableGrid _prevGrid,
                                    TableElementList _prevTableRowList, TableGrid _currentGrid,
                                    TableElementList _currentRowList, ArrayList _prevSelection,
                                    ArrayList _currentSelection) {
        super(docEditor);
        this.table = _table;
        this.prevGrid = _prevGrid;
        this.prevRowList = _prevTableRowList;
        this.currentGrid = _currentGrid;
        this.currentRowList = _currentRowList;
        this.prevSelectedIndices = _prevSelection;
        this.currentSelectedIndices = _currentSelection;
    }

	@Override
	public final void undo() {
        super.undo();
		// The selection is cleared before the swap, so no cell of the outgoing row list stays
		// marked.
		ShowTableUtils.setCellsSelected(table, false);
		// A null snapshot leaves the table's current grid or row list in place, and only the
		// non-null parts are swapped.
		if (prevGrid != null) {
			table.tableGrid = prevGrid;
		}
		if (prevRowList != null) {
			this.table.setTableRowList(prevRowList);
		}
		// Optimization runs after both swaps and before selection, so the stored indices address
		// the optimized table.
		TableOptimizeHandler.optimize(table);
		selectCells(prevSelectedIndices);
	}
	@Override
	public final void redo() {
        super.redo();
		ShowTableUtils.setCellsSelected(table, false);
		if (currentGrid != null) {
			table.tableGrid = currentGrid;
		}
		if (currentRowList != null) {
			this.table.setTableRowList(currentRowList);
		}
		TableOptimizeHandler.optimize(table);
		selectCells(currentSelectedIndices);
	}

}
