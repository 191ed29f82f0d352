/*
 * Lists the media animation commands with their preset ids in the file, Play 1 through Stop 3.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * The commands of a media animation, with the preset ids of the file.
 */
public enum MediaCall {
	Play(1), Pause(2), Stop(3);

	public final int presetID;

	MediaCall(int presetID) {
		this.presetID = presetID;
	}
}
