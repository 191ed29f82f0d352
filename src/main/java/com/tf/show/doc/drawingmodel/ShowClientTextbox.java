package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * The text of a shape of a slide.
 */
public class ShowClientTextbox implements IClientTextbox {

	public DefaultStyledDocument textDoc;

	public ShowClientTextbox(DefaultStyledDocument textDoc) {
		this.textDoc = textDoc;
	}
}
