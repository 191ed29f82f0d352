/*
 * Holds a title's text string exactly as given, null included.
 */
package com.tf.cvchart.doc.rec;

/** The text of a chart's title. */
public class TextRec {

	public String text;

	public TextRec(String text) {
		this.text = text;
	}
}
