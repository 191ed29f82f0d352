/*
 * Base for the table-editing actions. Its static deleteRows and deleteColumns remove a half-open
 * range of rows or columns while keeping vertical and horizontal merge spans consistent, and each
 * fires a table-cell change event when done. updateTableMenu refreshes the table popup after an
 * edit. Subclasses delete first and then call it, and applySelection routes to it directly.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.spopup.v2.BasePopupView;

import java.util.List;


public class TableEditAction extends ShapeAction {

    protected TableEditAction(ShowEditorActivity activity, int actionID) {
        super(activity, actionID);
    }

    /**
     * Removes rows start to end - 1 by removing index start end - start times, since each removal
     * shifts the next row into start. Example: start 2 and end 4 remove the row at index 2 twice.
     */
    public static void deleteRows(ShowTableShape shape, int start, int end) {        
        TableElementList rows = shape.getTableRowList();
        for (int k = start; k < end; k++) {
            TableElementList list = ((TableRow) rows.get(start)).getTableCellList();
            for (int i = 0; i < list.size(); i++) {
                TableCell cell = (TableCell) list.get(i);
                Integer rowSpan = 0;
                // A cell that begins a vertical merge passes the merge to the cell below, which
                // loses its merge flag and gets a span one less. Example: span 3 at row 2 leaves
                // the cell at row 3 with span 2. A row start + 1 must exist here.
                if ((rowSpan = cell.getRowSpan()) > 1) {
                    cell = ((TableRow) rows.get(start + 1)).getTableCellList().get(i);
                    cell.setVerticalMerge(false);
                    cell.setRowSpan(rowSpan - 1);
                } else if (cell.isVerticalMerge()) {
                    // Shrink the merge origin found above this row.
                    int j = k - 1;
                    do {
                        cell = ((TableRow) rows.get(j)).getTableCellList().get(i);
                        if (cell.getRowSpan() > 1) {
                            cell.setRowSpan(cell.getRowSpan() - 1);
                            break;
                        }
                        j--;
                    } while (j >= 0);
                }
            }
            // The row is removed only after all its cells are handled, so rows.get(start + 1)
            // still names the next row.
            rows.remove(start);
        }

        // Fired once, after the whole range is gone.
        shape.fireTableCellChangeEvent();
    }
    
    /**
     * Removes columns start to end - 1 the same way. Each pass drops grid column start, then every
     * row's cell at start, after handing a horizontal merge to the next cell or shrinking its
     * origin to the left. The shape width is then set to the sum of the remaining grid column
     * widths.
     */
    public static void deleteColumns(ShowTableShape shape, int start, int end) {       
        for (int k = start; k < end; k++) {
            shape.tableGrid.removeGridColumn(start);

            for (TableRow row : (Iterable<TableRow>) shape.getTableRowList()) {
                TableCell cell = row.getTableCellList().get(start);
                Integer gridSpan = 0;
                // Example: grid span 2 at column 1 leaves the cell at column 2 unmerged with span
                // 1.
                if ((gridSpan = cell.getGridSpan()) > 1) {
                    cell = row.getTableCellList().get(start + 1);
                    cell.setHorizontalMerge(false);
                    cell.setGridSpan(gridSpan - 1);
                } else if (cell.isHorizontalMerge()) {
                    // Shrink the merge origin found left of this column.
                    TableElementList list = row.getTableCellList();
                    // Starts one column left and walks to column 0, decrementing the first cell
                    // whose span is above 1.
                    int j = start - 1;
                    do {
                        cell = (TableCell) list.get(j);
                        if (cell.getGridSpan() > 1) {
                            cell.setGridSpan(cell.getGridSpan() - 1);
                            break;
                        }
                        j--;
                    } while (j >= 0);
                }

                row.removeTableCell(start);
            }
        }
        
        // Example: remaining widths of 100, 200 and 300 give a width of 600.
        Long totalWidth = Long.valueOf(0);
        for (TableGridColumn column : (Iterable<TableGridColumn>) shape.tableGrid.getGridColumnList()) {
            totalWidth += column.getWidth().getValue();
        }
        RectangularBounds bounds = (RectangularBounds) shape.getBounds();
        bounds.setWidth(totalWidth.intValue());
        shape.setBounds(bounds);
               
        shape.fireTableCellChangeEvent();
    }

    @Override
    protected Object computeResult(Object v) {
        return null;
    }

    protected boolean updateTableMenu(List<IShape> selectedShapes, Float v, ActionExtras extras) {
        ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
        // The selection controller is the extra data of the slide view's tracker 0, and the cast
        // requires that tracker to be a ShapeTracker.
        TableSelectionController tableSelectionController = (TableSelectionController) ((ShapeTracker) activity.getCurrentSlideView().getTracker(0)).getExtraData();

        ShapeList shapeList = activity.getDrawingSource();
        BasePopupView pc = activity.getSpopupViewManager().tableMenu;
        // With no shapes left, as after whole-table removal, the selection is reset and any
        // visible popup is dismissed.
        if (shapeList == null || shapeList.getShapeCount() == 0) {
            tableSelectionController.reset();
            activity.getSpopupViewManager().dismissIfVisible();
        } else {
            // With no table menu, nothing is refreshed. Each selected shape must be a
            // ShowTableShape or the cast throws.
            if (pc != null) {
                for (IShape shape : selectedShapes) {
                    ShowTableShape table = (ShowTableShape) shape;
                    ShowTableUtils.updateTableMenu(activity, ShowTableUtils.hasMultipleSelectedCells(table));
                    Integer rowSize = table.getRowSize();
                    Integer colSize = table.getColumnSize();
                    // Insert items are only enabled here, never disabled; with 30 or more rows the
                    // row inserts are left untouched. Example: 30 rows and 5 columns enable only
                    // the column inserts.
                    boolean isOverflow = rowSize >= 30;
                    if (!isOverflow) {
                        pc.setItemEnabled(R.id.show_action_format_shape_table_insert_row_up, true);
                        pc.setItemEnabled(R.id.show_action_format_shape_table_insert_row_below, true);
                    }
                    isOverflow = colSize >= 30;
                    if (!isOverflow) {
                        pc.setItemEnabled(R.id.show_action_format_shape_table_insert_column_left, true);
                        pc.setItemEnabled(R.id.show_action_format_shape_table_insert_column_right, true);
                    }
                }
            }
        }
        // Always true, whichever branch ran.
        return true;
    }

    @Override
    protected boolean applySelection(List<IShape> selectedShapes, Object result, ActionExtras extras) {
        // Routes the selection straight to updateTableMenu; result must be a Float or null.
        return updateTableMenu(selectedShapes, (Float) result, extras);
    }

}
