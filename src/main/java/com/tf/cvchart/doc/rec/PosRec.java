/*
 * Holds a text's two placement modes, both given at construction and writable afterwards.
 */
package com.tf.cvchart.doc.rec;

/** How a text is placed: its top-left and bottom-right modes (2 automatic). */
public class PosRec {

	public short topLeftMode;
	public short bottomRightMode;

	public PosRec(short topLeftMode, short bottomRightMode) {
		this.topLeftMode = topLeftMode;
		this.bottomRightMode = bottomRightMode;
	}
}
