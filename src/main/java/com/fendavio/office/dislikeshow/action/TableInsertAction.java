/*
 * Holds the shared steps for inserting rows or columns into a table; each subclass supplies
 * insertCells and picks the position from the selected cell indices. runInsert acts only on the
 * first shape of the drawing source: it throttles repeated calls, ends any text editing, and
 * copies the grid and row list before and after insertCells for an insert edit. It then lays the
 * table out again, resizes its frame to the new layout, and enables or disables the table menu's
 * insert items by table size. The throttle time is static, so an insert of any kind blocks every
 * kind for the next 200 ms.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableInsertCellsEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.spopup.v2.BasePopupView;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TableInsertAction extends ShapeAction {
    /**
     * -1 means no insert has run yet. It is set only after an insert completes, so a refused or
     * non-table call does not restart the window.
     */
    private static long lastRunTime = -1;
    private final int throttleMillis = 200;

    /**
     * Receives the cells selected before the insert, possibly none; each entry is an Integer[]
     * that the row subclasses read at index 0 and the column subclasses at index 1.
     */
    protected abstract void insertCells(ShowTableShape showTableShape, ArrayList arrayList);

    public TableInsertAction(ShowEditorActivity showActivity, int i) {
        super(showActivity, i);
    }

    @Override
    protected final Object computeResult(Object selection) {
        return null;
    }

    @Override
    protected final void showDialog(Context context, Object selection) {
        applyResult((Integer) selection);
    }

    // smallest and largest value at the given index over all cell positions
    protected static Integer[] rangeOf(ArrayList arrayList, int i) {
        // An empty selection yields {0, 0}, which the subclasses use as position 0 with a count of
        // 1 unless they replace it. Example: entries {1,3} and {2,5} read at index 1 give {3, 5}.
        if (arrayList.size() == 0) {
            return new Integer[]{Integer.valueOf(0), Integer.valueOf(0)};
        }
        int min = Integer.MAX_VALUE;
        int max = 0;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Integer[] numArr = (Integer[]) it.next();
            int intValue = numArr[i].intValue();
            if (min > intValue) {
                min = intValue;
            }
            int intValue2 = numArr[i].intValue();
            if (max < intValue2) {
                max = intValue2;
            }
        }
        return new Integer[]{Integer.valueOf(min), Integer.valueOf(max)};
    }

    @Override
    protected boolean applySelection(List list, Object selection, ActionExtras actionExtras) {
        // A selection that is not a Float throws ClassCastException; null passes through, and
        // runInsert never reads the value.
        return runInsert(list, (Float) selection, actionExtras);
    }

    protected boolean runInsert(List list, Float f, ActionExtras actionExtras) {
        ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        ShapeList shapeList = showActivity.getDrawingSource();
        // Only the first shape counts, whatever else the drawing source holds. An empty list gives
        // null, and the method then returns true having done nothing.
        IShape shape = shapeList.getShapeCount() > 0 ? shapeList.getShape(0) : null;
        boolean allowed = true;
        if (shape instanceof ShowTableShape) {
            // skip an insert that follows the previous one within 200 ms
            long currentTimeMillis = System.currentTimeMillis();
            // Allowed when no insert has run yet, when more than 200 ms have passed, or when the
            // difference is negative, as after the clock was set back. Example: last run at 1000
            // and now 1150 gives 150, so the call is refused and returns false.
            boolean throttlePassed = lastRunTime <= 0 || (currentTimeMillis - lastRunTime > 200 || currentTimeMillis - lastRunTime < 0);
            allowed = throttlePassed;
        }
        if (allowed && shape instanceof ShowTableShape) {
            ShowTableShape showTableShape = (ShowTableShape) shape;
            // The cast assumes tracker 0 is a ShapeTracker whose extra data is a
            // TableSelectionController.
            TableSelectionController tableSelectionController = (TableSelectionController) ((ShapeTracker) getShowActivity().getCurrentSlideView().getTracker(0)).getExtraData();
            ShowBaseMode stateManager = showActivity.getStateManager();
            if (stateManager.isEditing()) {
                stateManager.finishEditing();
            }
            ArrayList selectedCells = ShowTableUtils.getSelectedCellIndices(showTableShape);
            ShowUndoManager2 showUndoManager2 = null;
            if (getShowActivity() instanceof ShowEditorActivity) {
                showUndoManager2 = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
                if (showUndoManager2 != null) {
                    showUndoManager2.createCompoundEdit();
                }
            }
            // The grid and row list are copied on both sides of insertCells, and the insert edit
            // posted below receives both pairs along with the selections taken before and after.
            TableGrid copyTableGrid = showTableShape.tableGrid.copyTableGrid();
            TableElementList copyList = showTableShape.getTableRowList().copyList();
            // the table's frame before the insert, and after it once set below: Undo and Redo give each back
            ShowShapeEdit frameEdit = new ShowShapeEdit(showActivity, java.util.Collections.singletonList(showTableShape));
            insertCells(showTableShape, selectedCells);
            TableGrid copyTableGrid2 = showTableShape.tableGrid.copyTableGrid();
            TableElementList copyList2 = showTableShape.getTableRowList().copyList();
            ArrayList selectedCellsAfter = ShowTableUtils.getSelectedCellIndices(showTableShape);
            if (showUndoManager2 != null) {
                showUndoManager2.postEdit(new ShowTableInsertCellsEdit((ShowEditorActivity) getShowActivity(), showTableShape, copyTableGrid, copyList, copyTableGrid2, copyList2, selectedCells, selectedCellsAfter));
            }
            // laid out again: the layout was made before the cells were inserted
            tableSelectionController.setShape(showTableShape);
            TableLayout2 tableLayout2 = tableSelectionController.layout;
            // the corner kept as the table holds it: the layout's is in whole device units
            int x = ((RectangularBounds) showTableShape.getBounds()).getX();
            int y = ((RectangularBounds) showTableShape.getBounds()).getY();
            // Width and height come from the new layout, converted to base units and rounded, so
            // the old frame size is not kept.
            int width = Math.round(ShowUtils.toBaseUnits((float) tableLayout2.bounds.getWidth()));
            int height = Math.round(ShowUtils.toBaseUnits((float) tableLayout2.bounds.getHeight()));
            showTableShape.setBounds(new RectangularBounds(new Rectangle(x, y, width, height)));
            if (showUndoManager2 != null) {
                // Posted after setBounds, so frameEdit is recorded once the new frame is in place;
                // it and the insert edit fall inside the one compound edit.
                showUndoManager2.postEdit(frameEdit);
                showUndoManager2.endCompoundEdit();
            }
            BasePopupView tableMenu = showActivity.getSpopupViewManager().tableMenu;
            if (tableMenu != null) {
                // insert items are disabled once a table has 30 rows or columns
                Integer rowSize = showTableShape.getRowSize();
                Integer columnSize = showTableShape.getColumnSize();
                // Example: a table with 30 rows has both row items disabled and deselected, while
                // its column items depend only on the column count.
                boolean belowLimit = rowSize.intValue() < 30;
                tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_row_up, belowLimit);
                tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_row_below, belowLimit);
                if (!belowLimit) {
                    tableMenu.setItemSelected(R.id.show_action_format_shape_table_insert_row_up, false);
                    tableMenu.setItemSelected(R.id.show_action_format_shape_table_insert_row_below, false);
                }
                belowLimit = columnSize.intValue() < 30;
                tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_column_left, belowLimit);
                tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_column_right, belowLimit);
                if (!belowLimit) {
                    tableMenu.setItemSelected(R.id.show_action_format_shape_table_insert_column_left, false);
                    tableMenu.setItemSelected(R.id.show_action_format_shape_table_insert_column_right, false);
                }
            }
            // Stamped only here, after a table insert has run.
            lastRunTime = System.currentTimeMillis();
        }
        // False only when the throttle refused a table insert.
        return allowed;
    }
}
