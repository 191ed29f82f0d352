/*
 * Wraps the styled document holding a cell's text; doc may be null, and the code reading it checks
 * for that first.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * The text of a table cell.
 */
public class TextBody extends TableElement {

	public DefaultStyledDocument doc;

	public TextBody(String localName) {
		super(localName);
	}
}
