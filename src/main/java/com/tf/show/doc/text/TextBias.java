/*
 * Says which neighbouring character an offset belongs to; DEFAULT points at the one after it.
 */
package com.tf.show.doc.text;

/**
 * The side of an offset a caret or selection end belongs to: the character after it (FORWARD) or
 * before it (BACKWARD).
 */
public enum TextBias {
	FORWARD, BACKWARD;

	/** The bias of a caret that was placed without a side: forward. */
	public static final TextBias DEFAULT = FORWARD;
}
