/*
 * Decodes a property table into an id-to-value map and an id-to-bytes map, and answers lookups and
 * bit flags from them.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MRecord;

import java.util.LinkedHashMap;

/**
 * A property table: for each property its id (14 bits), whether it names a picture, whether it has
 * complex data, and a 32-bit value; complex data follows the table in the order of the properties.
 */
public class MsofbtOPT extends MRecord {

	public final LinkedHashMap<Integer, Integer> values = new LinkedHashMap<Integer, Integer>();
	public final LinkedHashMap<Integer, byte[]> complexData = new LinkedHashMap<Integer, byte[]>();

	@Override
	protected void parse() {
		// Entries are 6 bytes, and the instance gives their count, cut to what fits: instance 5
		// with 18 bytes reads 3 entries.
		int count = Math.min(instance, data.length / 6);
		int complexAt = count * 6;
		for (int i = 0; i < count; i++) {
			int id = u16(data, i * 6);
			int value = (int) u32(data, i * 6 + 2);
			// The top two flag bits are dropped from the key, so lookups use the bare id.
			int pid = id & 0x3FFF;
			values.put(pid, value);
			// A complex entry's value is its data length; data that would overrun the record is
			// not taken, but the value is still stored.
			if ((id & 0x8000) != 0 && value > 0 && complexAt + value <= data.length) {
				byte[] c = new byte[value];
				System.arraycopy(data, complexAt, c, 0, value);
				complexData.put(pid, c);
				complexAt += value;
			}
		}
	}

	public boolean has(int pid) {
		return values.containsKey(pid);
	}

	public int getValue(int pid, int otherwise) {
		Integer v = values.get(pid);
		return v == null ? otherwise : v;
	}

	/** A boolean of a property's bit group: the bit and its "use" bit 16 above must both be set. */
	public Boolean getBoolean(int pid, int bit) {
		Integer v = values.get(pid);
		if (v == null || (v & (1 << (bit + 16))) == 0) {
			return null;
		}
		return (v & (1 << bit)) != 0;
	}
}
