/*
 * Records a table resize as two snapshots, each an outer bounds plus per-row heights and
 * per-column widths. Undo replays the old snapshot and redo the new one, both through
 * TableBoundsCalculator.setTableBounds. Neither direction computes a difference from the table's
 * current state.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.TableBoundsCalculator;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.type.STCoordinate;

public class ShowTableBoundsEdit extends SUndoableEdit {

    private static final long serialVersionUID = 1L;

    private ShowTableShape table;
    private STCoordinate[] oldRowHeightList;
    private STCoordinate[] oldColWidthList;
    private STCoordinate[] newRowHeightList;
    private STCoordinate[] newColWidthList;
    private ShapeBounds oldShapeBounds;
    private ShapeBounds newShapeBounds;

    /**
     * Undo and redo both go through this method, so any change here affects both directions alike.
     */
    private void applyBounds(ShapeBounds bounds, STCoordinate[] rowHeightList, STCoordinate[] colWidthList) {
        TableBoundsCalculator.setTableBounds(activity, table, bounds, rowHeightList, colWidthList);
    }

    public ShowTableBoundsEdit(ShowEditorActivity activity, ShowTableShape table,
                               ShapeBounds _oldShapeBounds, STCoordinate[] _oldRowHeightList, STCoordinate[] _oldColWidthList,
                               RectangularBounds _newShapeBounds, STCoordinate[] _newRowHeightList, STCoordinate[] _newColWidthList) {
        super(activity);
        this.table = table;
        this.oldShapeBounds = _oldShapeBounds;
        this.newShapeBounds = _newShapeBounds;
        // The arrays are cloned so later writes to the caller's arrays leave the snapshot intact.
        // The clone is shallow, so the STCoordinate elements are shared, and both bounds objects
        // are kept by reference.
        this.oldRowHeightList = _oldRowHeightList.clone();
        this.oldColWidthList = _oldColWidthList.clone();
        this.newRowHeightList = _newRowHeightList.clone();
        this.newColWidthList = _newColWidthList.clone();
    }

	@Override
	public final void undo() {
        super.undo();
		applyBounds(oldShapeBounds, oldRowHeightList, oldColWidthList);
	}
	@Override
	public final void redo() {
        super.redo();
		applyBounds(newShapeBounds, newRowHeightList, newColWidthList);
	}

}
