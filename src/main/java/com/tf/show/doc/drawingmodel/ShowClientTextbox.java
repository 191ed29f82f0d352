/*
 * Wraps a shape's styled text document and passes undo listener registration straight through to
 * it.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.event.UndoableEditListener;

/**
 * The text of a shape of a slide.
 */
public class ShowClientTextbox implements IClientTextbox, java.io.Serializable {

	public DefaultStyledDocument textDoc;

	public ShowClientTextbox(DefaultStyledDocument textDoc) {
		this.textDoc = textDoc;
	}

	/** The changes of the text, that can be undone, go to the listener. */
	public void addUndoableEditListener(UndoableEditListener listener) {
		// textDoc must not be null here, or the call throws NullPointerException.
		textDoc.addUndoableEditListener(listener);
	}
}
