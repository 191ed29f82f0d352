/*
 * Points at an embedded sound by a boxed id that is fixed at construction.
 */
package com.tf.show.doc.external;

/**
 * A sound kept in the file, by the id of its data in the document's sounds.
 */
public class ExternalEmbeddedWavAudioObject extends ExternalObject {

	public final Integer soundID;

	public ExternalEmbeddedWavAudioObject(Integer soundID) {
		this.soundID = soundID;
	}
}
