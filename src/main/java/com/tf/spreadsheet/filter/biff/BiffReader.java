/*
 * next reads one record into a fresh buffer that keeps the 4-byte header, so every position counts
 * from the header. The read methods walk that buffer with a single cursor. read loops over next
 * and builds a SupBookRecord for each SUPBOOK, which takes the reader's current record.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.VirtualPath;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Walks the records of a workbook's BIFF8 stream (little-endian: type, length, data) and reads
 * the fields of the current one; read() hands the SUPBOOK records (external references) to
 * SupBookRecord, which puts them on the book.
 */
public class BiffReader {

	public static final int SUPBOOK = 0x01AE;
	public static final int FILEPASS = 0x002F;

	private final CVBook book;
	private final DataInputStream in;
	private int type;
	/**
	 * Holds four zero header bytes until the first next, so the record length reads 0 before then.
	 */
	private byte[] record = new byte[4];
	private int pos;

	public BiffReader(CVBook book, InputStream in) {
		this.book = book;
		this.in = new DataInputStream(in);
	}

	public CVBook getBook() {
		return book;
	}

	/** Reads every record; stops at an encrypted part, whose records can't be read plainly. */
	public void read() throws IOException {
		while (next()) {
			if (type == FILEPASS)
				return;
			if (type == SUPBOOK)
				new SupBookRecord(this).readRecord();
		}
	}

	/** Moves to the next record; false at the end of the stream. */
	public boolean next() throws IOException {
		int lo;
		try {
			// The first byte is read on its own so that a stream ending cleanly between records
			// gives false. An end inside a header or inside the data throws EOFException from the
			// later reads.
			lo = in.readUnsignedByte();
		} catch (EOFException e) {
			return false;
		}
		type = lo | (in.readUnsignedByte() << 8);
		// The bytes AE 01 08 00 give type 0x01AE and length 8, so the record is 12 bytes and its
		// data starts at pos 4.
		int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
		// Each record gets a new array, so a buffer handed out by getRecordBytes stays as it was
		// after the next call.
		record = new byte[length + 4];
		record[0] = (byte) type;
		record[1] = (byte) (type >> 8);
		record[2] = (byte) length;
		record[3] = (byte) (length >> 8);
		in.readFully(record, 4, length);
		pos = 4;
		return true;
	}

	public int getRecordType() {
		return type;
	}

	public int getRecordLength() {
		return record.length - 4;
	}

	public byte[] getRecordBytes() {
		return record;
	}

	/** The position in the current record's bytes (the header counts: data starts at 4). */
	public int getPos() {
		return pos;
	}

	public byte readByte() {
		// Reading past the record's end throws ArrayIndexOutOfBoundsException.
		return record[pos++];
	}

	public int readShort() {
		int v = readShort(pos);
		pos += 2;
		return v;
	}

	/** The unsigned 16-bit value at pos, without moving. */
	public int readShort(int at) {
		// The value is unsigned: FF FF reads 65535, not -1.
		return (record[at] & 0xff) | ((record[at + 1] & 0xff) << 8);
	}

	/** A string of len characters after its flags byte (bit 0: two bytes a character). */
	public String readUnicode(int len) {
		return chars(len, readByte());
	}

	/** An encoded path of len characters whose flags byte was read already. */
	public VirtualPath readEncodedUnicode(int len, byte flags) {
		return new VirtualPath(chars(len, flags));
	}

	private String chars(int len, byte flags) {
		boolean wide = (flags & 1) != 0;
		// Bit 0 set means UTF-16LE, two bytes a character; clear means one ISO-8859-1 byte each,
		// so 3 characters take 6 bytes or 3.
		int n = wide ? len * 2 : len;
		String s = new String(record, pos, n, wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
		pos += n;
		return s;
	}
}
