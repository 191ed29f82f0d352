/*
 * Registered as a system clipboard listener, it asks the activity's status manager to refresh its
 * default UI whenever the primary clip changes.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.ClipboardManager;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * Hears the system clipboard change: text copied in another app drops the engine's own clip, so
 * that paste takes what was copied last.
 */
public class WriteClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {
	private final AbstractWriteActivity activity;

	public WriteClipChangedListener(AbstractWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrimaryClipChanged() {
		// The system may call after the activity has started finishing or before its status
		// manager exists, and in both cases nothing is done.
		if (activity.isFinishing() || activity.getWriteStatusManager() == null) {
			return;
		}
		activity.getWriteStatusManager().updateDefaultUI();
	}
}
