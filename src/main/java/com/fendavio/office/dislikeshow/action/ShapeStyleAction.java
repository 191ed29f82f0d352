/*
 * Applies a preset shape style, picked on another screen, to every selected shape as one undoable
 * step. The pick arrives through the intent and result code held in the extras. A ShowShapeEdit
 * for the selected shapes is added to slideEdits before any shape is styled, and the update
 * bracket closes after the last one. The action type is set on the extras only when a shape
 * changed, and onPrepareData puts false under the close-popup key.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.undo.edit.ShowShapeEdit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

public final class ShapeStyleAction extends ShapeAction {

	public ShapeStyleAction(final ShowEditorActivity activity, final int value) {
		super(activity, R.id.show_action_format_shape_style);
	}

	@Override
	protected final Object computeResult(final Object value){
		return null;
	}

	/**
	 * No dialog is shown for this action.
	 */
	@Override
	protected final void showDialog(final Context context, final Object value) {
	}

	@Override
	protected final boolean applySelection(final List<IShape> selectedShapes, final Object result, final ActionExtras extras) {
		boolean isChanged = false;

		if (selectedShapes != null && !selectedShapes.isEmpty()){
			Intent intent = getExtraIntent(extras);
			Integer resultCode = getExtraResultCode(extras);
			// Proceeds only on RESULT_OK with both extras present; otherwise nothing changes and
			// false is returned.
			if (intent != null && resultCode != null && resultCode == Activity.RESULT_OK) {
				// The index is -1 when the extra is missing and is passed to getShapeStyle
				// unchanged.
				int shapeStyleIdx = intent.getIntExtra("selectedGridItem", -1);
				IShape[] shapes = selectedShapes.toArray(new IShape[selectedShapes.size()]);
				ShowEditorActivity editor = (ShowEditorActivity) getShowActivity();
				ShowUndoManager2 undoManager = editor.getUndoManager2();
        		// The edit record is added inside the update bracket before the loop, so it
        		// precedes every style change.
        		undoManager.slideEdits.beginUpdate();
        		undoManager.slideEdits.addEdit(new ShowShapeEdit(getShowActivity(), selectedShapes));
				for (int i = 0; i < shapes.length; i++){
					com.tf.thinkdroid.spopup.v2.util.ShapeStyleUtil.applyShapeStyle(shapes[i],
							com.tf.thinkdroid.spopup.v2.util.ShapeStyleUtil.getShapeStyle(shapeStyleIdx));
					// isChanged becomes true once any shape is styled, so a non-empty selection
					// with RESULT_OK always returns true.
					isChanged = true;
				}
				if (undoManager != null) {
        			undoManager.slideEdits.endUpdate();
        			undoManager.slideEdits.notifyChanged();
				}
			}
			
			if (isChanged) {
				// The action type is recorded only when a shape changed.
				setExtraActionType(extras, ShowActionType.SHAPE_STYLE.toString());
			}
		}

		return isChanged;
	}

	@Override
	protected final void onPrepareData(final ActionExtras extras){
		extras.put("thinkdroid.action.closepopup", false);
	}
}
