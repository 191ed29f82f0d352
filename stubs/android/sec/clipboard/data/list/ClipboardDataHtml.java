/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataHtml extends ClipboardData {
	private final String plainText;

	public ClipboardDataHtml(String plainText) {
		super(4);
		this.plainText = plainText;
	}

	public String getPlainText() {
		return plainText;
	}
}
