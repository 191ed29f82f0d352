/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package com.samsung.android.content.clipboard.data;

public abstract class SemClipData {
	private final int clipType;

	protected SemClipData(int clipType) {
		this.clipType = clipType;
	}

	public int getClipType() {
		return clipType;
	}
}
