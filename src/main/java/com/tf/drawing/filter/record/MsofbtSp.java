/*
 * Decodes a shape record's id and flags, and tests the flags by mask.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MRecord;

/** The shape record: the shape's id, its type (the instance) and its flags (group, child, flips ...). */
public class MsofbtSp extends MRecord {

	public static final int GROUP = 0x1;
	public static final int CHILD = 0x2;
	public static final int PATRIARCH = 0x4;
	public static final int DELETED = 0x8;
	public static final int FLIP_H = 0x40;
	public static final int FLIP_V = 0x80;

	public long spid;
	public int flags;

	@Override
	protected void parse() {
		// A body under 8 bytes leaves spid and flags at 0, so every flag tests false.
		if (data.length >= 8) {
			spid = u32(data, 0);
			flags = (int) u32(data, 4);
		}
	}

	public int getShapeType() {
		// The type lives in the header's instance, not in the body.
		return instance;
	}

	public boolean getFlag(int mask) {
		return (flags & mask) != 0;
	}

	/** A shape record that is whole and not deleted. */
	public boolean isValid() {
		return data.length >= 8 && !getFlag(DELETED);
	}
}
