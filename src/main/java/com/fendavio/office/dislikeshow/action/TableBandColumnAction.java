/*
 * Applies the column-banding table style to every table shape in the drawing source; the selected
 * shapes are ignored. The styling runs inside a compound edit and a slideEdits update bracket,
 * with the undo manager marked suspended. Once the bracket closes, one ShowTablePropertyEdit for
 * the whole shape list is posted and the compound edit ends. The call always returns true.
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

public final class TableBandColumnAction extends ShapeAction {

	public TableBandColumnAction(final ShowEditorActivity activity, final int actionID) {
		super(activity, R.id.show_action_format_shape_table_bandcol);
	}

	@Override
	protected final Object computeResult(final Object param) {
		return null;
	}

	@Override
	protected final void showDialog(final Context context, final Object result) {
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
		// suspended stays true only while styles are applied; it is cleared before the bracket
		// closes and the property edit is posted.
		undoManager.suspended = true;
		IShape shape;
		// Non-table shapes are skipped.
		for (int i = 0; i < shapeList.getShapeCount(); i++) {
			shape =shapeList.getShape(i);
			if (shape instanceof ShowTableShape) {
				TableStyleHandler.applyStyle((ShowTableShape) shape, TableStyleType.Column_Banding);
			}
		}
		undoManager.suspended = false;
		undoManager.slideEdits.endUpdate();
		undoManager.slideEdits.notifyChanged();
		// The edit is posted after the changes and covers the whole shape list.
		undoManager.postEdit(new ShowTablePropertyEdit((ShowEditorActivity) showActivity, shapeList, TableStyleType.Column_Banding));
		undoManager.endCompoundEdit();
		return true;
	}
}
