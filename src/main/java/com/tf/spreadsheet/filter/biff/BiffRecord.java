/*
 * readRecord must run while the reader is still on the record, because it copies the reader's
 * current type, length and buffer before parse. Subclasses then parse from m_bBuf or through the
 * reader.
 */
package com.tf.spreadsheet.filter.biff;

/**
 * A record of a BIFF8 stream: its type, its data length and its bytes (the 4-byte header, then
 * the data), taken from the reader's current record.
 */
public abstract class BiffRecord {

	public int m_nRecordType;
	public int m_nRecordLength;
	/**
	 * Shares the reader's array: the data starts at index 4, and m_nRecordLength counts the data
	 * only.
	 */
	public byte[] m_bBuf;
	private final BiffReader reader;

	protected BiffRecord(BiffReader reader) {
		this.reader = reader;
	}

	public BiffReader getReader() {
		return reader;
	}

	/** Takes the reader's current record and parses it. */
	public void readRecord() {
		m_nRecordType = reader.getRecordType();
		m_nRecordLength = reader.getRecordLength();
		m_bBuf = reader.getRecordBytes();
		parse();
	}

	public abstract void parse();
}
