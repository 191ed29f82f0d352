/*
 * Holds one slide's text; a null text is stored as empty, so getContent never returns null.
 */
package com.tf.show.extra.simple;

/**
 * The text of one slide, for a caller that wants the words of a presentation.
 */
public class SimpleSlide {

	private final String content;

	public SimpleSlide(String content) {
		this.content = content == null ? "" : content;
	}

	public String getContent() {
		return content;
	}
}
