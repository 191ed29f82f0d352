/*
 * Holds a sound's bytes and returns the very array it was given.
 */
package com.tf.show.doc.media;

/**
 * The bytes of a sound kept in the file (a WAV).
 */
public class SoundData {

	private final byte[] data;

	public SoundData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
