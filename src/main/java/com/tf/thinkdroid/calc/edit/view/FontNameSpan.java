/*
 * Holds the font name and character-set byte of one run of shape text, both fixed at construction.
 */
package com.tf.thinkdroid.calc.edit.view;

/** Marks shape text with the font name and character set of its run. */
public class FontNameSpan {

	public final String name;
	public final byte charset;

	public FontNameSpan(String name, byte charset) {
		this.name = name;
		this.charset = charset;
	}
}
