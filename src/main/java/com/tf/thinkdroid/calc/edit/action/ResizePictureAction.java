/*
 * Opens a size dialog for one selected picture, running as a ProgressAction step.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.SizeDialog;

import java.awt.Rectangle;

public final class ResizePictureAction extends ProgressAction {
	public ResizePictureAction(TFActivity activity, int id) {
		super(activity, R.id.calc_act_resize_picture);
	}

	/**
	 * Shows the size dialog for the single selected picture.
	 * @param extras action extras
	 */
	@Override
	protected void performAction(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();

		// Nothing happens unless exactly one shape is selected and its type is a picture type; a
		// null range, several shapes or a non-picture all return early.
		ShapeList range = activity.getShapeRange();
		if (range == null || range.getShapeCount() != 1 || !ShapeTypeUtil.isPictureType(range.getShape(0).getShapeType())) {
			return;
		}
		
		IShape shape = range.getShape(0);
		
		EditorBookView bookView = activity.getEditorBookView();
		Rectangle bounds = bookView.toRect((CellAnchoredBounds)shape.getBounds());

		// The book view turns the shape's cell-anchored bounds into a rectangle whose width and
		// height seed the dialog; a ShapeResizeListener holding this action and the shape is
		// passed to the dialog.
		SizeDialog.create(activity, bounds.width, bounds.height, 800, 800,
				new ShapeResizeListener(this, shape)).show();
	}
}
