/*
 * Snapshots each shape's geometry and its own format properties into a row of Objects, and writes
 * rows back for undo and redo. The constructor takes the before rows and the first undo takes the
 * after rows. apply writes every row back and then fires a change for the activity's current
 * slide. AbstractFormat values are copied both when stored and when applied, so later edits of a
 * shape's formats cannot alter a stored row.
 */
package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.drawing.AbstractFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;

/**
 * Undo record of shapes moved, resized, flipped, turned or formatted: their bounds, rotation,
 * flips and own formats (fill, line, text, picture, effects) when the edit was made, and those
 * after the change, taken at the first undo.
 */
public class ShowShapeEdit extends SUndoableEdit {

	private final IShape[] shapes;
	private final Object[][] before;
	private Object[][] after;

	public ShowShapeEdit(ShowActivity activity, java.util.List<? extends IShape> shapes) {
		super(activity);
		// Copied into an array, so shapes added to the caller's list later are not part of the
		// edit.
		this.shapes = shapes.toArray(new IShape[0]);
		this.before = states();
	}

	private Object[][] states() {
		Object[][] states = new Object[shapes.length][];
		for (int i = 0; i < shapes.length; i++) {
			IShape s = shapes[i];
			// Four slots hold bounds, rotation and the two flips, then one slot per format key
			// from FILL_FORMAT to SHAPE_3D_FORMAT inclusive. For example, keys 10 to 15 would give
			// 4 + 6 = 10 slots.
			states[i] = new Object[4 + IShape.SHAPE_3D_FORMAT - IShape.FILL_FORMAT + 1];
			states[i][0] = s.getBounds();
			// Rotation and the flips are stored boxed; apply unboxes them with Double and Boolean
			// casts.
			states[i][1] = s.getRotation();
			states[i][2] = s.isFlipH();
			states[i][3] = s.isFlipV();
			for (int key = IShape.FILL_FORMAT; key <= IShape.SHAPE_3D_FORMAT; key++) {
				states[i][4 + key - IShape.FILL_FORMAT] = copy(s.getOwnObjectProperty(key));
			}
		}
		return states;
	}

	private static Object copy(Object format) {
		// Values that are not AbstractFormat are kept as the same reference, not copied.
		return format instanceof AbstractFormat ? ((AbstractFormat) format).copyFormat() : format;
	}

	private void apply(Object[][] states) {
		for (int i = 0; i < shapes.length; i++) {
			shapes[i].setBounds((ShapeBounds) states[i][0]);
			shapes[i].setRotation((Double) states[i][1]);
			shapes[i].setFlipH((Boolean) states[i][2]);
			shapes[i].setFlipV((Boolean) states[i][3]);
			for (int key = IShape.FILL_FORMAT; key <= IShape.SHAPE_3D_FORMAT; key++) {
				Object format = states[i][4 + key - IShape.FILL_FORMAT];
				// A null slot makes apply remove that key from the shape, not set it to null.
				if (format == null) {
					shapes[i].remove(key);
				} else {
					// Copied again so the stored row stays unchanged if the shape's format is
					// edited later. This keeps the next redo or undo exact.
					shapes[i].put(key, copy(format));
				}
			}
		}
		activity.getController().getDocumentHolder().fireSlideChanged(activity.getCurrentSlide(), -1);
	}

	@Override
	public final void undo() {
		super.undo();
		// Taken once, so repeated undo and redo cycles restore the same after state.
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
