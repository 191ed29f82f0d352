/*
 * Reads only the first item of a clip and turns it into a ClippedData holding either its text or
 * its URI.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.ClipData;
import android.content.Context;

/** Turns what the system clipboard holds into what the editor pastes. */
final class ClipPaster {
	private ClipPaster() {
	}

	/** The first item's text (or its URI, for an image); null when the clip holds nothing. */
	static ClippedData convertFromClipData(ClipData clipData, Context context) {
		// An empty clip gives null; clipData itself must not be null.
		if (clipData.getItemCount() == 0) {
			return null;
		}
		ClipData.Item item = clipData.getItemAt(0);
		// An item with a URI and no text is passed on as its URI, unread. Otherwise the item is
		// coerced to text, and empty text gives null.
		if (item.getUri() != null && item.getText() == null) {
			return new ClippedData(null, item.getUri());
		}
		CharSequence text = item.coerceToText(context);
		return text == null || text.length() == 0 ? null : new ClippedData(text, null);
	}
}
