/*
 * Carries the kind of a field as an int code, one of the constants here;
 * ParagraphAttributes.getField reads it from a run's FIELD attribute.
 */
package com.tf.show.doc.text;

/**
 * A field in text: a value the text stands for, such as the slide number or the date.
 */
public class FieldData implements java.io.Serializable {

	public static final int SLIDE_NUMBER = 1;
	public static final int DATE_TIME = 2;

	public final int type;

	public FieldData(int type) {
		this.type = type;
	}
}
