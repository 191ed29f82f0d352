/*
 * Receives clipboard data and posts its conversion and paste to the activity's handler; null clip
 * data is dropped at once.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.ClipData;

import com.tf.thinkdroid.common.util.ClipPasteListener;

class PasteListener implements ClipPasteListener {

	final WriteEditEventHandler owner;

	PasteListener(WriteEditEventHandler theOwner) {
		owner = theOwner;
	}



	@Override
	public void paste(final ClipData clipData) {
		if (clipData == null) return;

		owner.context.getHandler().post(new Runnable() {

			@Override
			public void run() {
				// Conversion can return null, in which case nothing is pasted.
				ClippedData clippedData = ClipPaster.convertFromClipData(clipData, owner.context);
				if (clippedData != null)
					owner.context.paste(clippedData);
			}
		});
	}

}
