/*
 * Holds a clip's text or its URI; ClipPaster sets exactly one of the two and leaves the other
 * null.
 */
package com.tf.thinkdroid.write.ni.edit;

/** What the system clipboard held, as the editor pastes it: its text, and the URI of an image if any. */
public class ClippedData {
	public CharSequence text;
	public android.net.Uri uri;

	public ClippedData(CharSequence text, android.net.Uri uri) {
		this.text = text;
		this.uri = uri;
	}
}
