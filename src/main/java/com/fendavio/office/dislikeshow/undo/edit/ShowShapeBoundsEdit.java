package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;

/**
 * Undo record of shapes moved, resized, flipped or turned by the tracker: their bounds, rotation
 * and flips when the edit was made, and those after the change, taken at the first undo.
 */
public class ShowShapeBoundsEdit extends SUndoableEdit {

	private final IShape[] shapes;
	private final Object[][] before;
	private Object[][] after;

	public ShowShapeBoundsEdit(ShowActivity activity, java.util.List<? extends IShape> shapes) {
		super(activity);
		this.shapes = shapes.toArray(new IShape[0]);
		this.before = states();
	}

	private Object[][] states() {
		Object[][] states = new Object[shapes.length][];
		for (int i = 0; i < shapes.length; i++) {
			IShape s = shapes[i];
			states[i] = new Object[] {s.getBounds(), s.getRotation(), s.isFlipH(), s.isFlipV()};
		}
		return states;
	}

	private void apply(Object[][] states) {
		for (int i = 0; i < shapes.length; i++) {
			shapes[i].setBounds((ShapeBounds) states[i][0]);
			shapes[i].setRotation((Double) states[i][1]);
			shapes[i].setFlipH((Boolean) states[i][2]);
			shapes[i].setFlipV((Boolean) states[i][3]);
		}
		activity.getController().getDocumentHolder().fireSlideChanged(activity.getCurrentSlide(), -1);
	}

	@Override
	public final void undo() {
		super.undo();
		if (after == null) {
			after = states();
		}
		apply(before);
	}

	@Override
	public final void redo() {
		super.redo();
		apply(after);
	}
}
