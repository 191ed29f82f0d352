/*
 * Holds embedded media bytes; the array is stored and returned without copying.
 */
package com.tf.show.doc.media;

/**
 * The bytes of a movie or sound kept in the file.
 */
public class MediaData {

	private final byte[] bytes;

	public MediaData(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
