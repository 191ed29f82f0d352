/*
 * Holds a font table index; copy returns a new record with the same index.
 */
package com.tf.cvchart.doc.rec;

/** The font of a chart's text, as an index into the workbook's font table. */
public class FontIndexRec implements Cloneable {

	public short fontIndex;

	public FontIndexRec copy() {
		FontIndexRec copy = new FontIndexRec();
		copy.fontIndex = fontIndex;
		return copy;
	}
}
