/*
 * Holds a colour's kind and palette index as fields fixed at construction.
 */
package com.tf.spreadsheet.doc.util;

/** A colour given by its kind (1: an index of the book's palette) and index. */
public class IndexedColor {

	public static final int TYPE_INDEXED = 1;

	public final int type;
	public final byte index;

	public IndexedColor(int type, byte index) {
		this.type = type;
		this.index = index;
	}
}
