/*
 * Moves each selected shape one step down in the active sheet's drawing order, which is the order
 * of its shape list. The selection is copied into a separate list first. Each copied shape then
 * swaps places with the shape just before it, unless it is already first or that neighbour is also
 * selected.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;

/**
 * Bring Backward(한 단계 뒤로)
 * 
 */
public final class BringBackwardAction extends ProgressAction {

	public BringBackwardAction(TFActivity activity, int id) {
		super(activity, R.id.calc_act_format_shape_bring_backward);
	}

	@Override
	protected final void performAction(ActionExtras eventSource) {
		CalcEditorActivity activity = getEditorActivity();
		ShapeList shapeRange = activity.getShapeRange();
		ArrayList<IShape> _shapesInRange = new ArrayList<IShape>(shapeRange.size());
		for (int i = 0; i < shapeRange.size(); i++) {
			_shapesInRange.add(shapeRange.get(i));
		}
		ShapeList _shapes = activity.getBook().getActiveSheet().getShapes();
		for (IShape _shapeInRange : _shapesInRange) {
			int index = _shapes.indexOf(_shapeInRange);
			// Skipping a selected neighbour keeps adjacent selected shapes together. With A,B,C
			// and B,C selected, B swaps with A to give B,A,C, then C swaps with A to give B,C,A.
			if ((index != 0) && (!_shapes.get(index - 1).isSelected())) {
				IShape another = _shapes.get(index - 1);
				_shapes.set(index - 1, _shapeInRange);
				_shapes.set(index, another);
			}
		}
	}
}
