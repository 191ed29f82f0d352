/*
 * Swaps a single table cell's fill context between the one it had before and the one applied,
 * setting it on the cell's properties.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.context.TableFillContext;

public class ShowTableFillContextEdit extends SUndoableEdit {

    private TableCell tableCell;
    private TableFillContext previousContext;
    private TableFillContext nextContext;

    public ShowTableFillContextEdit(ShowEditorActivity docEditor, TableCell _tblCell,
                                    TableFillContext _prevContext, TableFillContext _contextToApply) {
        super(docEditor);
        this.tableCell = _tblCell;
        this.previousContext = _prevContext;
        this.nextContext = _contextToApply;
    }

	@Override
	public final void undo() {
        super.undo();
		// A null context or null cell makes the step do nothing, so undoing an edit created
		// without a previous context leaves the applied fill in place.
		if (previousContext != null && tableCell != null) {
			tableCell.getTableCellProperties().setFillContext(previousContext);
		}
	}
	@Override
	public final void redo() {
        super.redo();
		if (nextContext != null && tableCell != null) {
			tableCell.getTableCellProperties().setFillContext(nextContext);
		}
	}

}
