/*
 * Holds the address of an outside sound as plain text, set once at construction.
 */
package com.tf.show.doc.external;

/**
 * A sound in a file outside the presentation, by its address.
 */
public class ExternalMIDIAudioObject extends ExternalObject {

	public final String uri;

	public ExternalMIDIAudioObject(String uri) {
		this.uri = uri;
	}
}
