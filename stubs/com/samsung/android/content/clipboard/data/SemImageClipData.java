/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package com.samsung.android.content.clipboard.data;

public class SemImageClipData extends SemClipData {
	private final CharSequence bitmapPath;

	public SemImageClipData(CharSequence bitmapPath) {
		super(2);
		this.bitmapPath = bitmapPath;
	}

	public CharSequence getBitmapPath() {
		return bitmapPath;
	}
}
