/*
 * Runnable that calls doAutoSave(false) while holding autoSaveLock, so it cannot overlap any other
 * block synchronized on that lock.
 */
package com.tf.thinkdroid.common.app;

final class TFActivity$22 implements Runnable {
	final TFActivity activity;

	TFActivity$22(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		synchronized (this.activity.autoSaveLock) {
			this.activity.doAutoSave(false);
		}
	}
}
