/*
 * AsyncTask that runs the native save of the current document, with the given filter type and to
 * the temporary save path, off the UI thread. The pre- and post-execute hooks are empty, so the
 * task itself reports no completion.
 */
package com.tf.thinkdroid.write.ni.action;

import android.os.AsyncTask;

class SaveAsyncTask extends AsyncTask<Void, Void, Void> {
	final WriteViewerActionManager manager;
	final int filterType;

	SaveAsyncTask(WriteViewerActionManager manager, int filterType_) {
		this.manager = manager;
		this.filterType = filterType_;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onPreExecute() {

	}

	/**
	 * {@inheritDoc}
	 */
	protected Void doInBackground(Void... params) {
		manager.mNativeInterface.save(manager.mWriteActivity.getDocType(),
				manager.mWriteActivity.getDocId(),
				manager.mWriteActivity.getTempSaveFilePath(), filterType);
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onPostExecute(Void unused) {

	}

}
