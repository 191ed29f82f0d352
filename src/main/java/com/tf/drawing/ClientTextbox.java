/*
 * Holds a shape's text as one string; null is stored as an empty string, so getText never returns
 * null.
 */
package com.tf.drawing;

/** Plain text held by a shape, for documents that keep no styled text of their own. */
public class ClientTextbox implements TextInfo {

	private String text = "";

	public ClientTextbox() {
	}

	public ClientTextbox(String text) {
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}
}
