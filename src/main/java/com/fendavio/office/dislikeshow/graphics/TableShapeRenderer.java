package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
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
    protected final void a(Canvas canvas, TableCell cell, Rectangle2D bound, float zoom, int row, int column) {
        // Skips drawing the cell only when it is the selected cell, editing is on, and this table
        // is the selected shape. Every other cell draws normally.
        TableSelectionController selController = TableSelectionController.instance;
        if (selController != null) {
            
            CellInfo cellInfo = selController.getCellInfo();
            if(cellInfo != null) {
                int rowId = cellInfo.rowIndex;
                int columnId = cellInfo.colIndex;
                if(row == rowId && column == columnId) {
                    // This assumes the context b is a ShowEditorActivity.
                    ShowBaseMode stateManager = ((ShowEditorActivity)b).getStateManager();
                    if(stateManager.isEditing()) {
                        IShape thirdShape = stateManager.getSelectedShape();
                        if(thirdShape != null && thirdShape.equals(a)) {
                            return;
                        }
                    }
                }
            }
        }
        super.a(canvas, cell, bound, zoom, row, column);
    }
}
