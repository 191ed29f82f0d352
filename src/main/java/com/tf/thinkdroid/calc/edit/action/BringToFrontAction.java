/*
 * Moves every selected shape to the top of the active sheet's drawing order. Each shape is removed
 * and appended to the end of the shape list in selection order, so the last one in the selection
 * ends up topmost. The loop runs over a copy of the selection.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;

/**
 * Bring To Front(앞으로)
 * 
 */
public final class BringToFrontAction extends ProgressAction {

	public BringToFrontAction(CalcEditorActivity activity, int id) {
		super(activity, R.id.calc_act_format_shape_bring_to_front);
	}

	@Override
	protected final void performAction(ActionExtras eventSource) {
		CalcEditorActivity activity = getEditorActivity();
		ShapeList shapeRange = activity.getShapeRange();
		ArrayList<IShape> shapes = new ArrayList<IShape>(shapeRange.size());
		for (int i = 0; i < shapeRange.size(); i++) {
			shapes.add(shapeRange.get(i));
		}
		ShapeList shapeList = activity.getBook().getActiveSheet().getShapes();

		for (IShape shape : shapes) {
			shapeList.remove(shape);
			// The shape is marked selected before it is re-added, so it is still selected after
			// the move.
			shape.setSelected(true);
			shapeList.add(shape);
		}
	}
}
