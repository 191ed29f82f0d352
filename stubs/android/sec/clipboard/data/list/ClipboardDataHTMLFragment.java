/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package android.sec.clipboard.data.list;

public class ClipboardDataHTMLFragment extends ClipboardDataHtml {
	public ClipboardDataHTMLFragment(String text) {
		super(text);
	}

	public String getText() {
		return getPlainText();
	}
}
