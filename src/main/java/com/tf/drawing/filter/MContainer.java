/*
 * Parses a container's data into its child records, recursively through MRecord.read, and finds
 * the first child of a type.
 */
package com.tf.drawing.filter;

import java.util.ArrayList;

/** A drawing record that holds records. */
public class MContainer extends MRecord {

	public final ArrayList<MRecord> children = new ArrayList<MRecord>();

	@Override
	protected void parse() {
		int at = 0;
		// Stops when fewer than 8 bytes remain, so a short tail is dropped.
		while (at + 8 <= data.length) {
			MRecord child = MRecord.read(data, at, data.length);
			children.add(child);
			at += child.getTotalLength();
		}
	}

	/** The first child of the given record type, or null. */
	public MRecord findChild(int type) {
		for (MRecord r : children) {
			if (r.type == type) {
				return r;
			}
		}
		return null;
	}
}
