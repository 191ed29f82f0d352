/*
 * Deletes the table columns covered by the current cell selection, or removes the whole table from
 * the slide when the selection spans every column. The selection is read as (row, column) pairs,
 * and the grid and row list are copied before and after deleteColumns so a
 * ShowTableDeleteCellsEdit can restore either state. Afterwards, cells in the column that moves
 * into the deleted position are reselected. A static timestamp drops a partial delete that arrives
 * within the debounce window of the previous one. Every accepted call ends in the inherited
 * updateTableMenu, which refreshes the table popup.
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

public final class DeleteColumnAction extends TableEditAction{

    /**
     * Static, so every instance shares one window; -1 means no delete has happened yet, so the
     * first request is never debounced. It is written after each accepted call, whole-table
     * removal included.
     */
    private static long lastDeleteTime = -1;
    
    /**
     * A request whose gap since lastDeleteTime is between 0 and 200 ms inclusive is dropped.
     */
    private final int debounceMillis = 200; 
      
    @Override
    protected final boolean updateTableMenu(List<IShape> selectedShapes, Float v, ActionExtras extras) {
        boolean isDelete = true;

        ShowActivity activity = getShowActivity();
        ShapeList drawingSource = activity.getDrawingSource();
        IShape shape = null;
        // Only the first shape of the drawing source is examined; when the source is empty, shape
        // stays null and the non-table branch runs.
        if (drawingSource.getShapeCount() > 0) {
            shape = drawingSource.getShape(0);
        }

        if (shape instanceof ShowTableShape) {
            ShowTableShape table = (ShowTableShape) shape;
            ArrayList<Integer[]> selectedCellIndices = ShowTableUtils.getSelectedCellIndices(table);
            
            // The selection must be non-empty or get(0) throws. start is the first pair's column;
            // despite their names, rowSpan and gridSpan hold the row and column of the last pair.
            Integer start = selectedCellIndices.get(0)[1];
            Integer rowSpan = selectedCellIndices.get(selectedCellIndices.size() - 1)[0];
			Integer gridSpan = selectedCellIndices.get(selectedCellIndices.size() - 1)[1];
            // end is exclusive: the last selected column plus that cell's grid span. Example:
            // first pair (0,1) and last pair (2,2) with grid span 1 give start 1 and end 3, so
            // columns 1 and 2 are removed.
            Integer end = gridSpan + table.getTableRowList().get(rowSpan).getTableCellList().get(gridSpan).getGridSpan();
            
            int columnSize = table.tableGrid.getGridColumnList().size();
            long now = System.currentTimeMillis();
            if (start == 0 && end == columnSize) {
                // Every column is selected: remove the whole table.
                ShowUndoManager2 undoManager = null;
                boolean canEndCompoundEdit = false;
                // The cast requires a ShowEditorActivity here; the removal and selection reset sit
                // between beginUpdate and endUpdate on slideEdits only when an undo manager
                // exists.
                if ((undoManager = ((ShowEditorActivity) activity).getUndoManager2()) != null) {
                    undoManager.slideEdits.beginUpdate();
                    canEndCompoundEdit = true;
                }
                
                activity.getCurrentSlide().getShapes().remove(table);
                // The removed table can no longer be selected, so the selection is cleared.
                activity.getController().setSelectedShapes((ArrayList) null);
                if (canEndCompoundEdit) {
                    undoManager.slideEdits.endUpdate();
                    undoManager.slideEdits.notifyChanged();
                }
            } else {
            	// Ignore a repeated delete within the debounce interval.
            	if(lastDeleteTime>0){
            		long timeGap = now - lastDeleteTime;
            		// A negative gap, as after the system clock is set back, is not treated as a
            		// repeat.
            		if(timeGap<=debounceMillis&&timeGap>=0){
            			isDelete = false;
            		}
            	}
            	if(isDelete){
            		// These snapshots are taken before any change, so they give the undo edit its
            		// before-state.
            		TableGrid oldTableGrid = table.tableGrid.copyTableGrid();
            		TableElementList oldRowList = table.getTableRowList().copyList();
            		 
            		ArrayList<Integer[]> cellsToDelete = new ArrayList<Integer[]>();

            		ShowUndoManager2 undoManager = null;
            		boolean canEndCompoundEdit = false;
            		if (getShowActivity() instanceof ShowEditorActivity) {
            			undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
            			if (undoManager != null) {
            				undoManager.createCompoundEdit();
            				canEndCompoundEdit = true;
            			}
            		}

            		try {
            			// For each row whose cell at column start is selected, the pair (row,
            			// start) is recorded for the undo edit.
            			for (int i = 0; i < table.getTableRowList().size(); i++) {
            				TableRow tableRow = table.getTableRowList().get(i);
            				TableElementList cellList = tableRow.getTableCellList();
            				TableCell tableCell = (TableCell) cellList.get(start);
            				if (tableCell.isSelected()) {
            					int row = i;
            					int column = start;
            					Integer[] deleteRow = { row, column };
            					cellsToDelete.add(deleteRow);
            				}
            			}
            			DeleteColumnAction.deleteColumns(table, start, end);
            		} catch (IndexOutOfBoundsException e) {
            			// An out-of-range index is printed and swallowed; the after-snapshots are
            			// still taken and the edit is still posted.
            			e.printStackTrace();
            		}

            		TableGrid newTableGrid = table.tableGrid.copyTableGrid();
            		TableElementList newRows = table.getTableRowList().copyList();

            		if (canEndCompoundEdit) {
            			// The edit is posted inside the compound edit opened above, and only when
            			// that compound edit was opened.
            			undoManager.postEdit(new ShowTableDeleteCellsEdit((ShowEditorActivity) activity, table, oldTableGrid, newTableGrid, oldRowList,
            					newRows, cellsToDelete, selectedCellIndices));
            			undoManager.endCompoundEdit();
            		}

            		try {
            			// After the deletion, index start holds the column that followed the
            			// range. If the range reached the right edge, start equals the column
            			// count and steps back one. Example: with five columns, deleting 2 to 4
            			// leaves two, so column 2 becomes 1.
            			int selectColumn = selectedCellIndices.get(0)[1];
            			if (selectColumn == table.getColumnSize()) {
            				selectColumn--;
            			}
            			// Each originally selected row gets its cell in selectColumn selected; any
            			// failure is printed and ignored.
            			for (Integer[] xy : selectedCellIndices) {
            				int row = xy[0];
            				TableRow tableRow = table.getTableRowList().get(row);
            				TableElementList cellList = tableRow.getTableCellList();
            				TableCell tableCell = (TableCell) cellList.get(selectColumn);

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
        // A debounced call returns false and leaves lastDeleteTime unchanged, so the window still
        // counts from the last accepted delete.
        if(isDelete){
        	rtn = super.updateTableMenu(selectedShapes, v, extras);
        	lastDeleteTime = System.currentTimeMillis();
        }
        return rtn;
    }

    public DeleteColumnAction(final ShowEditorActivity activity, final int actionId) {
        super(activity, R.id.show_action_format_shape_table_delete_column);
    }

    @Override
    protected final Object computeResult(final Object value) {
        return null;
    }

    @Override
    protected final void showDialog(final Context context, final Object value) {
        // No dialog is shown; value is passed straight to applyResult and must be an Integer or
        // null.
        applyResult((Integer) value);
    }

    @Override
    protected final boolean applySelection(final List<IShape> selectedShapes, final Object result, final ActionExtras extras) {
        // result must be a Float or null, or the cast throws.
        return updateTableMenu(selectedShapes, (Float) result, extras);
    }
    
}
