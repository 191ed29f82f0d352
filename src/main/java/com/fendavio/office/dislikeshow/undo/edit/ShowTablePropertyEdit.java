/*
 * Reapplies one table style type to every table in a list. Undo and redo both run the same
 * applyStyles, so each direction gives the same result.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;

public class ShowTablePropertyEdit extends SUndoableEdit {

    private ShapeList tableList;
    private TableStyleHandler.TableStyleType type;

    public ShowTablePropertyEdit(ShowEditorActivity presetEditor, ShapeList _tableList, TableStyleHandler.TableStyleType _type) {
        super(presetEditor);
        this.tableList = _tableList;
        this.type = _type;
    }

	@Override
	public final void undo() {
        super.undo();
		applyStyles();
	}
	@Override
	public final void redo() {
        super.redo();
		applyStyles();
	}
	
	private void applyStyles() {
		// The undo manager's suspended flag is set only for the loop, which keeps the per-table
		// style work from being recorded as new edits while this edit replays.
		activity.getUndoManager2().suspended = true;

		for(int i = 0; i < tableList.size(); i++) {
			TableStyleHandler.applyStyle((ShowTableShape) tableList.get(i), this.type);
		}
		activity.getUndoManager2().suspended = false;

		ShowEditorPresenter.updateActionbar(activity.getActionbarManager(), tableList);
	}
}
