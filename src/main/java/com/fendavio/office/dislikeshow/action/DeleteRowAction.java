/*
 * Deletes the table rows covered by the current cell selection, or removes the whole table when
 * the selection spans every row. The flow mirrors the column delete: grid and rows are copied
 * around deleteRows for a ShowTableDeleteCellsEdit. Afterwards, the selected columns are
 * reselected in the row that moves into the deleted position. A static timestamp drops a partial
 * delete that arrives within the debounce window of the previous one, and each accepted call ends
 * in the inherited updateTableMenu.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableDeleteCellsEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableRow;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;
import java.util.List;

public final class DeleteRowAction extends TableEditAction{
	
    /**
     * Static and separate from the column action's timestamp; -1 means no delete has happened yet.
     * It is written after each accepted call, whole-table removal included.
     */
    private static long lastDeleteTime = -1;
    
    /**
     * A request between 0 and 200 ms after lastDeleteTime, inclusive, is dropped.
     */
    private final int debounceMillis = 200; 
    
    @Override
    protected final boolean updateTableMenu(List<IShape> selectedShapes, Float v, ActionExtras extras) {
        boolean isDelete = true;
        ShowActivity activity = getShowActivity();
        ShapeList drawingSource = activity.getDrawingSource();
        IShape shape = null;
        if (drawingSource.getShapeCount() > 0) {
            shape = drawingSource.getShape(0);
        }

        if (shape instanceof ShowTableShape) {
            ShowTableShape table = (ShowTableShape) shape;
            ArrayList<Integer[]> selectedCellIndices = ShowTableUtils.getSelectedCellIndices(table);

            // The selection must be non-empty. start is the first pair's row; rowSpan and gridSpan
            // hold the row and column of the last pair.
            Integer start = selectedCellIndices.get(0)[0];
            Integer rowSpan = selectedCellIndices.get(selectedCellIndices.size() - 1)[0];
            Integer gridSpan = selectedCellIndices.get(selectedCellIndices.size() - 1)[1];
            // end is exclusive: the last selected row plus that cell's row span. Example: first
            // pair (1,0) and last pair (3,0) with row span 2 give start 1 and end 5, so rows 1 to
            // 4 are removed.
            Integer end = rowSpan + table.getTableRowList().get(rowSpan).getTableCellList().get(gridSpan).getRowSpan();
            
            Integer rowSize = table.getRowSize();
            long now = System.currentTimeMillis();
            if (start == 0 && end == rowSize.intValue()) {
                // Every row is selected: remove the whole table.
                ShowUndoManager2 undoManager = null;
                boolean canEndCompoundEdit = false;
                // The activity must be a ShowEditorActivity here; slideEdits brackets the removal
                // only when an undo manager exists.
                if ((undoManager = ((ShowEditorActivity) activity).getUndoManager2()) != null) {
                    undoManager.slideEdits.beginUpdate();
                    canEndCompoundEdit = true;
                }
                
                activity.getCurrentSlide().getShapes().remove(table);
                // The table is gone, so the selection is cleared.
                activity.getController().setSelectedShapes((ArrayList) null);    
                if (canEndCompoundEdit) {
                    undoManager.slideEdits.endUpdate();
                    undoManager.slideEdits.notifyChanged();
                }
            } else {
            	// Ignore a repeated delete within the debounce interval.
            	if(lastDeleteTime>0){
            		long timeGap = now - lastDeleteTime;
            		// A negative gap, as after the clock is set back, is not treated as a repeat.
            		if(timeGap<=debounceMillis&&timeGap>=0){
            			isDelete = false;
            		}
            	}
            	if(isDelete){
            	
            		// The before-state for the undo edit is copied before any change.
            		TableGrid oldTableGrid = table.tableGrid.copyTableGrid();
            		TableElementList oldRowList = table.getTableRowList().copyList();
            		ArrayList<Integer[]> cellsToDelete = new ArrayList<Integer[]>();

            		// The activity must be a ShowEditorActivity; without an undo manager the
            		// delete still runs but nothing is posted.
            		ShowUndoManager2 undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
            		boolean canEndCompoundEdit = false;
            		if (undoManager != null) {
            			undoManager.createCompoundEdit();
            			canEndCompoundEdit = true;
            		}

            		try {
            			TableRow tableRow = table.getTableRowList().get(start);
            			TableElementList cellList = tableRow.getTableCellList();
            			// Only row start is scanned; each selected cell there is recorded as
            			// (start, column) for the undo edit.
            			for (int j = 0; j < cellList.size(); j++) {
            				TableCell tableCell = (TableCell) cellList.get(j);
            				if (tableCell.isSelected()) {
            					int row = start;
            					int column = j;
            					Integer[] deleteRow = { row, column };
            					cellsToDelete.add(deleteRow);
            				}
            			}
            			DeleteRowAction.deleteRows(table, start, end);
            		} catch (IndexOutOfBoundsException e) {
            			// An out-of-range index is printed and swallowed; the snapshots and the
            			// edit still follow.
            			e.printStackTrace();
            		}

            		TableGrid newTableGrid = table.tableGrid.copyTableGrid();
            		TableElementList newRows = table.getTableRowList().copyList();

            		if (canEndCompoundEdit){
            			undoManager.postEdit(new ShowTableDeleteCellsEdit((ShowEditorActivity) activity, table, oldTableGrid, newTableGrid, oldRowList, newRows,
            					cellsToDelete, selectedCellIndices));
            			undoManager.endCompoundEdit();
            		}

            		try {
            			// Row index start now holds the row that followed the range. If the range
            			// reached the bottom, it equals the row count and steps back one. Example:
            			// with six rows, deleting 3 to 5 leaves three, so row 3 becomes 2.
            			int selectRow = selectedCellIndices.get(0)[0];
            			if (selectRow == table.getRowSize()) {
            				selectRow--;
            			}
            			// Each originally selected column gets its cell in selectRow selected; any
            			// failure is printed and ignored.
            			for (Integer[] xy : selectedCellIndices) {
            				int column = xy[1];
            				TableRow tableRow = table.getTableRowList().get(selectRow);
            				TableElementList cellList = tableRow.getTableCellList();
            				TableCell tableCell = (TableCell) cellList.get(column);

            				tableCell.setSelected(true);
            			}
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            }
        } else {
            isDelete = true;
        }
        boolean rtn = false;
        // A debounced call returns false and does not move lastDeleteTime.
        if(isDelete){
        	rtn = super.updateTableMenu(selectedShapes, v, extras);
        	lastDeleteTime = System.currentTimeMillis();
        }
	        return rtn;
    
    }

    public DeleteRowAction(final ShowEditorActivity activity, final int actionId) {
        super(activity, R.id.show_action_format_shape_table_delete_row);
    }

    @Override
    protected final Object computeResult(final Object value) {
        return null;
    }

    @Override
    protected final void showDialog(final Context context, final Object value) {
        // No dialog is shown; value goes straight to applyResult and must be an Integer or null.
        applyResult((Integer) value);
    }

    @Override
    protected final boolean applySelection(final List<IShape> selectedShapes, final Object result, final ActionExtras extras) {
        // result must be a Float or null, or the cast throws.
        return updateTableMenu(selectedShapes, (Float) result, extras);
    }    
}
