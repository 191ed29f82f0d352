/*
 * Switches every table in a list between an old and a new table style ID and applies the full
 * style each time. Redo may first register the new style object in the current slide's document
 * style list if that ID is missing. Undo passes no style object, so it only reassigns the old ID.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

public class ShowTableStyleEdit extends SUndoableEdit {

    private ShapeList tableList;
    private TableStyleIDList oldId;
    private TableStyleIDList newId;
    private DefaultTableStyle newTableStyle;

    public ShowTableStyleEdit(ShowEditorActivity presetEditor, ShapeList _tableList,
                              TableStyleIDList _oldTblStyleId, TableStyleIDList _curTblStyleId, DefaultTableStyle _newTableStyle) {
        super(presetEditor);
        this.tableList = _tableList;
        this.oldId = _oldTblStyleId;
        this.newId = _curTblStyleId;
        this.newTableStyle = _newTableStyle;
    }

	@Override
	public final String getPresentationName() {
		return "ShowTableStyleEdit";
	}
	@Override
	public final void undo() {
        super.undo();
		applyStyleId(oldId, null);
	}
	@Override
	public final void redo() {
        super.redo();
		applyStyleId(newId, newTableStyle);
	}
	
	private void applyStyleId(TableStyleIDList styleId, DefaultTableStyle tableStyle) {
		// Undo recording is suspended for the whole update and resumed at the end.
		activity.getUndoManager2().suspended = true;
		
		final TableStyleList tableStyleList = activity.getCurrentSlide().document.getTableStyleList();
		// A style is added only when its ID is absent and an object is supplied, so an existing
		// entry is never replaced.
		if (!tableStyleList.hasTableStyle(styleId) && tableStyle != null) {
			tableStyleList.addTableStyle(styleId, tableStyle);
		}
		
		for(int i = 0; i < tableList.size(); i++) {
			final ShowTableShape table = (ShowTableShape) tableList.get(i);
			table.getTableProperties().setTableStyleId(styleId);
			TableStyleHandler.applyAllStyle(table);
		}
		
		activity.getUndoManager2().suspended = false;
	}
}
