/*
 * Keeps record bytes and a decryptor together, both fixed at construction.
 */
package com.tf.spreadsheet.filter.biff;

/** Record data to be read as BIFF (little-endian), with the key of an encrypted stream (null for a plain one). */
public class BiffBuffer {

	private final byte[] data;
	private final Object decryptor;

	public BiffBuffer(byte[] data, Object decryptor) {
		this.data = data;
		this.decryptor = decryptor;
	}
}
