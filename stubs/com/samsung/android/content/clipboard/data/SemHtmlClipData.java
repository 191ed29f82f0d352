/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package com.samsung.android.content.clipboard.data;

public class SemHtmlClipData extends SemClipData {
	private final String plainText;

	public SemHtmlClipData(String plainText) {
		super(4);
		this.plainText = plainText;
	}

	public String getPlainText() {
		return plainText;
	}
}
