package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.SlideStateManager;
import com.tf.drawing.IShape;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * One change of a shape's text while it is typed in (an edit of its text document); the
 * changes typed one after another are grouped in a ShowTextCompoundEdit.
 */
public class ShowTextUndoableEdit extends AbstractUndoableEdit {

	private final SlideStateManager controller;
	private final IShape shape;
	private final UndoableEdit textEdit;

	public ShowTextUndoableEdit(SlideStateManager controller, IShape shape, UndoableEdit textEdit) {
		this.controller = controller;
		this.shape = shape;
		this.textEdit = textEdit;
	}

	@Override
	public void undo() {
		super.undo();
		textEdit.undo();
	}

	@Override
	public void redo() {
		super.redo();
		textEdit.redo();
	}

	/** The group that this edit and the ones typed after it go into. */
	public ShowTextCompoundEdit createCompoundEdit() {
		List<IShape> shapes = new ArrayList<IShape>();
		shapes.add(shape);
		return new ShowTextCompoundEdit(controller, shapes);
	}
}
