/*
 * Moves each selected shape one step up in the active sheet's drawing order. It works on a copy of
 * the selection. Each shape swaps places with the shape just after it, unless it is already last
 * in the shape list or that neighbour is also selected.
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
 * Bring Forward(한 단계 앞으로)
 * 
 */
public final class BringForwardAction extends ProgressAction {

	public BringForwardAction(CalcEditorActivity activity, int id) {
		super(activity, R.id.calc_act_format_shape_bring_forward);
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
			int i = _shapes.indexOf(_shapeInRange);
			// The last shape is already topmost and stays put. This check must come before get(i +
			// 1), which would otherwise read past the end of the list.
			if ((i + 1) != _shapes.size()) {
				if (!_shapes.get(i + 1).isSelected()) {
					IShape another = _shapes.get(i + 1);
					_shapes.set(i + 1, _shapeInRange);
					_shapes.set(i, another);
				}
			}
		}
	}
}
