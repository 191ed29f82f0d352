package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;

import java.awt.geom.Rectangle2D;

/**
 * Table renderer that skips the cell being edited.
 *
 */
public final class TableShapeRenderer extends TableCellRenderer {

    /**
     * Construct a {@link TableShapeRenderer} instance for the given context and {@link ShowTableShape} instance.
     * @param ctx The {@link Context} instance.
     * @param shape The {@link ShowTableShape} instance.
     */
    public TableShapeRenderer(Context ctx, ShowTableShape shape) {
        super(ctx, shape);
    }

    @Override
    protected final void drawCell(Canvas canvas, TableCell cell, Rectangle2D bound, float zoom, int row, int column, RootView view) {
        // Skips drawing the cell only when it is the selected cell, editing is on, and this table
        // is the selected shape. Every other cell draws normally.
        TableSelectionController selController = TableSelectionController.instance;
        if (selController != null) {
            
            CellInfo cellInfo = selController.selectedCells.isEmpty() ? null : (CellInfo) selController.selectedCells.get(0);
            if(cellInfo != null) {
                int rowId = cellInfo.rowIndex;
                int columnId = cellInfo.colIndex;
                if(row == rowId && column == columnId) {
                    // This assumes the context is a ShowEditorActivity.
                    ShowBaseMode stateManager = ((ShowEditorActivity)context).getStateManager();
                    if(stateManager.isEditing()) {
                        IShape thirdShape = stateManager.getSelectedShape();
                        if(thirdShape != null && thirdShape.equals(table)) {
                            return;
                        }
                    }
                }
            }
        }
        super.drawCell(canvas, cell, bound, zoom, row, column, view);
    }
}
