/*
 * Dialog button handler that saves the document to the given path with the given filter type
 * through the action manager. For a plain save rather than a save-as, it then re-initializes the
 * encoding file when the document's encoding is not UTF-8.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;

class SaveClickListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;
	final String path;
	final int filterType;
	final boolean isSaveAs;

	SaveClickListener(WriteViewerActionManager manager, String path_, int filterType_, boolean isSaveAs_) {
		this.manager = manager;
		this.path = path_;
		this.filterType = filterType_;
		this.isSaveAs = isSaveAs_;
	}

	public void onClick(DialogInterface dialog, int which) {
		manager.save(path, filterType);
		if (!isSaveAs) {
			// A non-UTF-8 document gets its encoding file initialized again.
			String currentEncod = manager.mWriteActivity.getEncoding();
			// A null encoding skips the reset, and so does an exact "UTF-8"; because equals is
			// case-sensitive, "utf-8" would still trigger it.
			if (currentEncod != null && !currentEncod.equals("UTF-8")) {
				WriteMaintainEncodingUtils.initEncodingFile(manager.mWriteActivity.getDocumentSessionManager()
						.getDocumentSession());
			}
		}

	}
}
