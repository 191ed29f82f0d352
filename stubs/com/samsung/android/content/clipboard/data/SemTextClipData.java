/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package com.samsung.android.content.clipboard.data;

public class SemTextClipData extends SemClipData {
	private final CharSequence text;

	public SemTextClipData(CharSequence text) {
		super(1);
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}
}
