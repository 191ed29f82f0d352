/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package android.sec.clipboard.data.list;

import android.net.Uri;
import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataUri extends ClipboardData {
	private final Uri uri;

	public ClipboardDataUri(Uri uri) {
		super(5);
		this.uri = uri;
	}

	public Uri GetUri() {
		return uri;
	}
}
