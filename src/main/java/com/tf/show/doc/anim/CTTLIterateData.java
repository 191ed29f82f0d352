/*
 * Typed view of p:iterate. Its one accessor returns the type attribute as a string, or null when
 * the attribute is absent.
 */
package com.tf.show.doc.anim;

/**
 * How an effect goes through the text of its shape (p:iterate): by element, word or letter.
 */
public class CTTLIterateData extends DocElement {

	@Information("java.lang.String")
	private static final String TYPE = "type";

	public CTTLIterateData(String name) {
		super(name);
	}

	public String getType() {
		return (String) getAttributeValue(TYPE);
	}
}
