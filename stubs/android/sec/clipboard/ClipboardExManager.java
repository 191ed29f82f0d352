/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package android.sec.clipboard;

import android.content.Context;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardExManager {
	private final java.util.List<ClipboardData> items = new java.util.ArrayList<ClipboardData>();

	public int getDataListSize() {
		return items.size();
	}

	/** The latest item of the given format, or null. */
	public ClipboardData getData(Context context, int format) {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	/** Hands the latest item to the paste event, as the clipboard picker does. */
	public boolean getData(Context context, int format, IClipboardDataPasteEvent event) {
		ClipboardData data = getData(context, format);
		if (data == null) {
			return false;
		}
		try {
			event.onClipboardDataPaste(data);
		} catch (android.os.RemoteException e) {
			return false;
		}
		return true;
	}
}
