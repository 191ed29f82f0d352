/*
 * Slide shape that gets a fresh ShowClientData when constructed. It links its text document back
 * to itself whenever a ShowClientTextbox is set.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * A shape of a slide: an autoshape, text box or picture, with its text and client data.
 */
public class ShowAutoShape extends AutoShape {

	/** The text shown in an empty placeholder, cached until the shape's text changes. */
	public DefaultStyledDocument virtualDoc;

	public ShowAutoShape(int shapeType) {
		super(shapeType);
		setClientData(new ShowClientData());
	}

	/** The text box's document is tied to this shape. */
	@Override
	public void setClientTextbox(IClientTextbox textbox) {
		super.setClientTextbox(textbox);
		// Other textbox types, and a textbox with no document, are stored without any linking.
		if (textbox instanceof ShowClientTextbox && ((ShowClientTextbox) textbox).textDoc != null) {
			((ShowClientTextbox) textbox).textDoc.setShape(this);
		}
	}
}
