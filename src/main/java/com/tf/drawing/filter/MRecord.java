/*
 * Parses one drawing record from a byte buffer and picks its class: containers by version, known
 * atoms by type, and anything else as a plain record. Each subclass reads its own fields in parse,
 * which read calls last.
 */
package com.tf.drawing.filter;

import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;

/**
 * A drawing record (office art record): an 8-byte header of version (4 bits), instance (12 bits),
 * type (16 bits) and length (32 bits, little endian), then its data. A record of version 15 is a
 * container of records.
 */
public class MRecord {

	public static final int SPGR_CONTAINER = 0xF003;
	public static final int SP_CONTAINER = 0xF004;
	public static final int SP = 0xF00A;
	public static final int OPT = 0xF00B;
	public static final int CLIENT_TEXTBOX = 0xF00D;
	public static final int CHILD_ANCHOR = 0xF00F;
	public static final int CLIENT_ANCHOR = 0xF010;
	public static final int CLIENT_DATA = 0xF011;
	public static final int TERTIARY_OPT = 0xF122;

	public int version;
	public int instance;
	public int type;
	/** The record's data, without its header. */
	public byte[] data;

	protected MRecord() {
	}

	/** Reads the record at {@code offset}; the one it finds is a container, a known atom or a plain record. */
	public static MRecord read(byte[] buf, int offset, int end) {
		int verInst = u16(buf, offset);
		int type = u16(buf, offset + 2);
		// The stated length is cut to what the buffer holds after the header: a stated 100 with 40
		// bytes left gives 40, and a header at the very end gives 0.
		int length = (int) Math.min(u32(buf, offset + 4), end - offset - 8L);
		MRecord r;
		// Version 15 means a container whatever the type, so even an anchor type becomes an
		// MContainer.
		if ((verInst & 0xF) == 0xF) {
			r = new MContainer();
		} else {
			switch (type) {
			case SP: r = new MsofbtSp(); break;
			case OPT: r = new MsofbtOPT(); break;
			case TERTIARY_OPT: r = new MsofbtExOPT(); break;
			case CLIENT_ANCHOR: r = new MsofbtClientAnchor(); break;
			case CHILD_ANCHOR: r = new MsofbtAnchor(); break;
			default: r = new MRecord();
			}
		}
		r.version = verInst & 0xF;
		// The first word splits into a low nibble and an upper 12 bits: 0x0033 gives version 3 and
		// instance 3.
		r.instance = verInst >>> 4;
		r.type = type;
		r.data = new byte[Math.max(0, length)];
		System.arraycopy(buf, offset + 8, r.data, 0, r.data.length);
		// The fields are set first because parse relies on them; the property table, for one,
		// counts its entries by instance.
		r.parse();
		return r;
	}

	/** The size of the record with its header. */
	public int getTotalLength() {
		return 8 + data.length;
	}

	/** Reads the fields of the record from its data. */
	protected void parse() {
	}

	public static int u16(byte[] b, int at) {
		// Little endian: the bytes 0x0B, 0xF0 give 0xF00B.
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
	}

	public static long u32(byte[] b, int at) {
		return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
	}
}
