/*
 * Keeps an anchor record's body as it is, for the host to interpret.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MRecord;

/** Where a shape lies: the child anchor (four 32-bit ints: left, top, right, bottom in its group). */
public class MsofbtAnchor extends MRecord {

	/** The anchor's bytes as stored. */
	public byte[] m_anchor;

	@Override
	protected void parse() {
		// This is the same array as data, not a copy.
		m_anchor = data;
	}
}
