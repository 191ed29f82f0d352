/*
 * Notified by SaveToSdcardTask when its work starts and finishes.
 */
package com.fendavio.office.activity;

public interface TaskCallback {
	public void onFinish();
	public void onTaskStarted();
}
