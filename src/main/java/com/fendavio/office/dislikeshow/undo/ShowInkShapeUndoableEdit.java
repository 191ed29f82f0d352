/*
 * Snapshots a slide's shape list. The constructor copies the list before the change, so the edit
 * must be built before shapes are added or removed. The first undo copies the changed list before
 * putting the old one back. Undo and redo both refill the slide's own list and then fire a slide
 * change.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;

import java.util.ArrayList;

/**
 * Undo record of the shapes put on or taken off a slide (the ink a slide show drew, shapes
 * inserted, pasted, duplicated or deleted): the slide's shapes when the edit was made, and those
 * after, taken at the first undo.
 */
public class ShowInkShapeUndoableEdit extends SUndoableEdit {

	private final Slide slide;
	private final ArrayList<IShape> before;
	private ArrayList<IShape> after;

	public ShowInkShapeUndoableEdit(ShowActivity activity, Slide slide) {
		super(activity);
		this.slide = slide;
		// Only the list is copied; the shape objects are shared. Changes to a shape's own
		// properties are therefore not reverted by this edit.
		this.before = new ArrayList<IShape>(slide.getShapeList());
	}

	@Override
	public final void undo() {
		super.undo();
		// The after list is taken once. Later undos reuse it, since a redo leaves the slide
		// exactly in that state.
		if (after == null) {
			after = new ArrayList<IShape>(slide.getShapeList());
		}
		setShapes(before);
	}

	@Override
	public final void redo() {
		super.redo();
		setShapes(after);
	}

	private void setShapes(ArrayList<IShape> shapes) {
		// The slide's list is cleared and refilled in place rather than replaced, so holders of
		// that list see the restored shapes.
		slide.getShapeList().clear();
		slide.getShapeList().addAll(shapes);
		activity.getController().getDocumentHolder().fireSlideChanged(slide, -1);
	}
}
