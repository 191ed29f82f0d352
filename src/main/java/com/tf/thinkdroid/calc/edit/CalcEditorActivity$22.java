/*
 * Deferred task that calls the activity's finishLoading and then initFirstViewWithModel, in that
 * order.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$22 implements Runnable {
	public final void run() {
		activity.finishLoading();
		activity.initFirstViewWithModel();
	}

	CalcEditorActivity$22(CalcEditorActivity calcEditorActivity) {
		activity = calcEditorActivity;
	}

	final CalcEditorActivity activity;
}
