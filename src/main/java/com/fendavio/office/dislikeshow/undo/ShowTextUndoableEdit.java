/*
 * Undoes one document change by applying its inverse to the same document. An insertion is
 * removed. A removal is inserted again with its kept attributes. An attribute change is reset to
 * the kept attributes, after the current ones are saved for redo. Both directions turn
 * BadLocationException into Swing's CannotUndoException or CannotRedoException, and then redraw
 * the current slide.
 */
package com.fendavio.office.dislikeshow.undo;

import com.fendavio.office.dislikeshow.SlideStateManager;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.event.DocumentEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * One change of a shape's text (a text document's change: 0 inserted, 1 removed, 2 attributes
 * set), undone from what the change kept: the removed text and the attributes before it. The
 * changes typed one after another are grouped in a ShowTextCompoundEdit.
 */
public class ShowTextUndoableEdit extends AbstractUndoableEdit {

	private final SlideStateManager controller;
	private final DocumentEvent change;
	/**
	 * Filled by each undo of an attribute change and read by the redo that follows. Null until
	 * such an undo runs.
	 */
	private List attrsAfter;
	private List paraAttrsAfter;

	public ShowTextUndoableEdit(SlideStateManager controller, DocumentEvent change) {
		this.controller = controller;
		this.change = change;
	}

	@Override
	public void undo() {
		super.undo();
		DefaultStyledDocument doc = change.doc;
		try {
			switch (change.type) {
			case 0:
				// Undoing an insertion only needs its span. The change still holds the text for
				// redo.
				doc.remove(change.offset, change.length);
				break;
			case 1:
				// The text goes in with null attributes and is then given the kept attributes, per
				// character and per paragraph.
				doc.insertString(change.offset, change.text, null);
				restore(doc, change.attrList, change.paraAttrList);
				break;
			default:
				// The current attributes must be read before restore overwrites them, or redo
				// would have nothing to put back.
				attrsAfter = doc.getAttributeList(change.offset, change.length);
				paraAttrsAfter = doc.getParagraphAttributeList(change.offset, change.length);
				restore(doc, change.attrList, change.paraAttrList);
				break;
			}
		} catch (BadLocationException e) {
			throw new CannotUndoException();
		}
		changed();
	}

	@Override
	public void redo() {
		super.redo();
		DefaultStyledDocument doc = change.doc;
		try {
			switch (change.type) {
			case 0:
				doc.insertString(change.offset, change.text, null);
				// Redoing an insertion reapplies the character attributes only. Null for the
				// paragraph list leaves paragraphs as insertString left them.
				restore(doc, change.attrList, null);
				break;
			case 1:
				doc.remove(change.offset, change.length);
				break;
			default:
				restore(doc, attrsAfter, paraAttrsAfter);
				break;
			}
		} catch (BadLocationException e) {
			throw new CannotRedoException();
		}
		changed();
	}

	/** Sets the kept attributes back, character by character and paragraph by paragraph. */
	private void restore(DefaultStyledDocument doc, List attrs, List paraAttrs) throws BadLocationException {
		if (attrs != null) {
			for (int i = 0; i < attrs.size(); i++) {
				// Entry i styles the single character at offset + i. For example, offset 5 with
				// three entries sets characters 5, 6 and 7.
				doc.setCharacterAttributes(change.offset + i, 1, (SimpleAttributeSet) attrs.get(i), true);
			}
		}
		if (paraAttrs != null) {
			String text = doc.getText(0, doc.getLength());
			// Finds the start of the paragraph that holds offset. The search begins at offset - 1,
			// so a newline just before offset counts. With text "ab\ncd" and offset 3,
			// lastIndexOf('\n', 2) is 2, so start is 3. With no newline, -1 + 1 gives 0.
			int start = text.lastIndexOf('\n', Math.max(0, change.offset - 1)) + 1;
			// With offset 0 the search begins at index 0, and a leading newline would give start
			// 1. Forcing 0 keeps the first paragraph.
			if (change.offset == 0) {
				start = 0;
			}
			// start may equal text.length(), so an empty last paragraph still gets its attributes.
			for (int k = 0; k < paraAttrs.size() && start <= text.length(); k++) {
				doc.setParagraphAttributes(start, 0, (SimpleAttributeSet) paraAttrs.get(k), true);
				int end = text.indexOf('\n', start);
				// With no newline left, the last paragraph has been set. Moving start past the end
				// stops the loop.
				start = end < 0 ? text.length() + 1 : end + 1;
			}
		}
	}

	private void changed() {
		if (controller.getCurrentSlide() != null) {
			controller.getDocumentHolder().fireSlideChanged(controller.getCurrentSlide(), controller.currentIndex);
		}
	}

	/** The group that this change and the ones typed after it go into. */
	public ShowTextCompoundEdit createCompoundEdit() {
		List<IShape> shapes = new ArrayList<IShape>();
		// A document with no shape gives a group with no shapes, whose undo and redo change no
		// text.
		if (change.doc.shape != null) {
			shapes.add(change.doc.shape);
		}
		return new ShowTextCompoundEdit(controller, shapes);
	}
}
