/*
 * Records a single cell resize as a signed gap and replays it through
 * TableBoundsCalculator.resizeCell: redo passes the gap and undo passes its negation.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.table.TableBoundsCalculator;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;

public class ShowTableCellSizeEdit extends SUndoableEdit {

    private CellInfo cellInfo;
    private ShowTableShape table;
    private float gap;
    private boolean isHorizontal;

    /**
     * Zoom is read from the current slide view when undo or redo runs, not when the edit was made.
     */
    private void resizeCell(CellInfo cellInfo, float gap) {
        TableBoundsCalculator.resizeCell(activity, null, this.table,
                cellInfo, activity.getCurrentSlideView().zoom, gap,
                isHorizontal);
    }

    public ShowTableCellSizeEdit(ShowEditorActivity docEditor, CellInfo _cellInfo, ShowTableShape _table, float _gap, Boolean _isHorizontal) {
        super(docEditor);
        this.cellInfo = _cellInfo;
        this.table = _table;
        this.gap = _gap;
        // _isHorizontal is unboxed here, so it must not be null.
        this.isHorizontal = _isHorizontal;
    }

	@Override
	public final void undo() {
        super.undo();
		// Example: with a gap of 12, redo resizes by 12 and undo resizes by -12.
		resizeCell(this.cellInfo, -gap);
	}
	@Override
	public final void redo() {
        super.redo();
		resizeCell(this.cellInfo, gap);
	}

}
