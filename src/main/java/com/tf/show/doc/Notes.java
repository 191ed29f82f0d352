/*
 * Holds note text that is never null, because setText maps null to the empty string.
 */
package com.tf.show.doc;

/**
 * The speaker notes of a slide.
 */
public class Notes {

	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}
}
