/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package com.samsung.android.content.clipboard.data;

import android.net.Uri;

public class SemUriClipData extends SemClipData {
	private final Uri uri;

	public SemUriClipData(Uri uri) {
		super(16);
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}
