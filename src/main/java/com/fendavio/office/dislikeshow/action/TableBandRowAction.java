/*
 * Applies the row-banding table style to every table shape in the drawing source; the selected
 * shapes are not used. Styling happens inside a compound edit and a slideEdits update bracket. One
 * ShowTablePropertyEdit for the whole shape list is then posted before the compound edit ends.
 * Unlike the column-banding action, the undo manager is not marked suspended here, and the call
 * always returns true.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTablePropertyEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.TableStyleHandler.TableStyleType;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class TableBandRowAction extends ShapeAction {

	public TableBandRowAction(final ShowEditorActivity activity, final int actionID) {
		super(activity, R.id.show_action_format_shape_table_bandrow);
	}

	@Override
	protected final Object computeResult(final Object param){
		return null;
	}
	
	@Override
	protected final void showDialog(final Context context, final Object result){
		// No dialog is shown; result goes straight to applyResult and must be an Integer or null.
		applyResult((Integer) result);
	}

	@Override
	protected final boolean applySelection(final List<IShape> selectedShapes, final Object result, final ActionExtras extras) {
		ShowActivity showActivity = getShowActivity();
		ShapeList shapeList = showActivity.getDrawingSource();
		ShowUndoManager2 undoManager = ((ShowEditorActivity) showActivity).getUndoManager2();
		undoManager.createCompoundEdit();
		undoManager.slideEdits.beginUpdate();
		IShape shape;
		// Non-table shapes are skipped; an empty drawing source still posts the edit.
		for (int i = 0; i < shapeList.getShapeCount(); i++) {
			shape =shapeList.getShape(i);
			if (shape instanceof ShowTableShape) {
				TableStyleHandler.applyStyle((ShowTableShape) shape, TableStyleType.Row_Banding);
			}
		}
		undoManager.slideEdits.endUpdate();
		undoManager.slideEdits.notifyChanged();
		// The edit is posted after the bracket closes, so it follows every style change.
		undoManager.postEdit(new ShowTablePropertyEdit((ShowEditorActivity) showActivity, shapeList, TableStyleType.Row_Banding));
		undoManager.endCompoundEdit();
		return true;
	}
}
