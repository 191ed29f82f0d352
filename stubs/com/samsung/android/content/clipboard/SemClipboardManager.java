/*
 * Stand-in for a Samsung device API that this machine lacks (Samsung clipboard): it lets the program's calls
 * compile and run as on a device without the feature, where the system service is absent.
 */
package com.samsung.android.content.clipboard;

import com.samsung.android.content.clipboard.data.SemClipData;

public class SemClipboardManager {
	public interface OnPasteListener {
		void onPaste(SemClipData data);
	}

	private final java.util.List<SemClipData> clips = new java.util.ArrayList<SemClipData>();

	public int getCount() {
		return clips.size();
	}

	public SemClipData getLatestClip(int type) {
		return clips.isEmpty() ? null : clips.get(clips.size() - 1);
	}

	/** Hands the latest clip to the listener, as the clipboard picker does. */
	public void showDialog(int type, OnPasteListener listener) {
		SemClipData clip = getLatestClip(type);
		if (clip != null) {
			listener.onPaste(clip);
		}
	}
}
