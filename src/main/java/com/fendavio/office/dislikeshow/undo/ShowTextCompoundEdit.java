/*
 * Groups text changes of several shapes into one undo step that swaps whole text documents instead
 * of replaying each change. The constructor keeps only targets whose textbox is a
 * ShowClientTextbox. storeBeforeState must then run once, before the text changes: it copies each
 * document and ends the edit, and only after that can undo and redo run. Undo puts the copies in
 * and keeps the changed documents for redo. Both then tell the document holder that the current
 * slide changed.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.SlideStateManager;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;

/**
 * An edit of the text of some shapes (given as shapes or as their text documents): the texts
 * are kept before the change; undo puts them back and keeps the changed ones for redo.
 */
public class ShowTextCompoundEdit extends CompoundEdit {

	private final SlideStateManager controller;
	private final List<IShape> shapes = new ArrayList<IShape>();
	private final List<DefaultStyledDocument> before = new ArrayList<DefaultStyledDocument>();
	private final List<DefaultStyledDocument> after = new ArrayList<DefaultStyledDocument>();

	public ShowTextCompoundEdit(SlideStateManager controller, List targets) {
		this.controller = controller;
		for (Object target : targets) {
			// A document target is mapped to its shape field. Any other target must be an IShape,
			// or the cast throws ClassCastException. A document with no shape is dropped by the
			// null check.
			IShape shape = target instanceof DefaultStyledDocument ? ((DefaultStyledDocument) target).shape : (IShape) target;
			if (shape != null && shape.getClientTextbox() instanceof ShowClientTextbox) {
				shapes.add(shape);
			}
		}
	}

	/** Keeps the shapes' texts as they are before the change; the edit is then whole, ready to be posted. */
	public final void storeBeforeState() {
		// Clearing first keeps before aligned index by index with shapes if this runs again.
		before.clear();
		for (IShape shape : shapes) {
			before.add(((ShowClientTextbox) shape.getClientTextbox()).textDoc.copy());
		}
		// Until end() closes the CompoundEdit, canUndo is false and super.undo throws
		// CannotUndoException.
		end();
	}

	@Override
	public void undo() {
		super.undo();
		after.clear();
		// If storeBeforeState never ran, before is empty and the loop changes nothing.
		for (int i = 0; i < shapes.size() && i < before.size(); i++) {
			ShowClientTextbox textbox = (ShowClientTextbox) shapes.get(i).getClientTextbox();
			// The live document is kept rather than copied, so redo puts back the very object the
			// user edited.
			after.add(textbox.textDoc);
			textbox.textDoc = before.get(i);
			// Each swapped-in document is pointed back at its shape.
			textbox.textDoc.setShape(shapes.get(i));
		}
		changed();
	}

	@Override
	public void redo() {
		super.redo();
		for (int i = 0; i < shapes.size() && i < after.size(); i++) {
			((ShowClientTextbox) shapes.get(i).getClientTextbox()).textDoc = after.get(i);
			after.get(i).setShape(shapes.get(i));
		}
		changed();
	}

	private void changed() {
		// Only the current slide is redrawn, at controller.currentIndex. With no current slide,
		// nothing is fired.
		if (controller.getCurrentSlide() != null) {
			controller.getDocumentHolder().fireSlideChanged(controller.getCurrentSlide(), controller.currentIndex);
		}
	}

	@Override
	public String getPresentationName() {
		// isSupportedEdit matches on this returned name.
		return SUndoableEdit.TEXT_EDIT;
	}
}
