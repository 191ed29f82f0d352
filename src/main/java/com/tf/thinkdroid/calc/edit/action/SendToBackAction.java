/*
 * Moves the selected shapes to the bottom of the active sheet's drawing order while keeping their
 * selection order. Each shape is removed and reinserted at position 0, 1, 2 and so on of the shape
 * list. The loop runs over a copy of the selection.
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
 * Send To Back(뒤로)
 * 
 */
public final class SendToBackAction extends ProgressAction {

	public SendToBackAction(CalcEditorActivity activity, int id) {
		super(activity, R.id.calc_act_format_shape_bring_to_back);
	}

	@Override
	protected final void performAction(ActionExtras eventSource) {
		CalcEditorActivity activity = getEditorActivity();
		ShapeList selectedShapes = activity.getShapeRange();
		ArrayList<IShape> shapesToSend = new ArrayList<IShape>(selectedShapes.size());
		for (int i = 0; i < selectedShapes.size(); i++) {
			shapesToSend.add(selectedShapes.get(i));
		}
		ShapeList entireShapes = activity.getBook().getActiveSheet().getShapes();

		int index = 0;
		for (int shapesSize = shapesToSend.size(); index < shapesSize; index++) {
			IShape shape = shapesToSend.get(index);
			entireShapes.remove(shape);
			shape.setSelected(true);
			// Inserting at the loop index rather than always at 0 keeps the selection order. With
			// A,B selected, A ends at position 0 and B at position 1, so B draws above A.
			entireShapes.add(index, shape);
		}
	}
}
