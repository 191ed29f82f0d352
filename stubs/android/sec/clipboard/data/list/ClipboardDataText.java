/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataText extends ClipboardData {
	private final CharSequence text;

	public ClipboardDataText(CharSequence text) {
		super(2);
		this.text = text;
	}

	public CharSequence GetText() {
		return text;
	}
}
