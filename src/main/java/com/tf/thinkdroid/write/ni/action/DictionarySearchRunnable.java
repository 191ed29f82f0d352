/*
 * Looks up the document's selected text in a web search by starting a view intent for a search
 * URL. The selection is read from the native interface using the activity's document id, and an
 * over-long selection is refused with a toast instead.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;

class DictionarySearchRunnable implements Runnable {
	final WriteViewerActionManager manager;

	DictionarySearchRunnable(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String selectedText = manager.mNativeInterface.getSelectedText(manager.mWriteActivity.getDocId());

		// Too long a selection is not sent to the browser.
		if (selectedText != null && selectedText.length() > 200) {
			String message = manager.mWriteActivity.getString(R.string.msg_dictionary_too_many_selection);
			manager.mWriteActivity.getWriteUIManager().showToastMessage(message);
			return;
		}

		// The text is URL-encoded so that spaces and symbols in the selection stay inside the
		// single query parameter.
		intent.setData(Uri.parse(("http://www.baidu.com/s?wd=" + Uri.encode(selectedText))));
		this.manager.mWriteActivity.SetActivityHided(true);
		this.manager.mWriteActivity.startActivity(intent);
	}
}
