/*
 * Holds which text the default is for, 0 until set.
 */
package com.tf.cvchart.doc.rec;

/** Which text a default text is for (2 all text, 3 the data labels and legend). */
public class DefaultTextRec {

	public short id;
}
