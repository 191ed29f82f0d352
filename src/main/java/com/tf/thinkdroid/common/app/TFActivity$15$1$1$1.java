/*
 * Runnable that shows a long toast saying the store app is not installed. It uses the TFActivity
 * reached through the chain of outer references as its context.
 */
package com.tf.thinkdroid.common.app;

import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

final class TFActivity$15$1$1$1 implements Runnable {
	final TFActivity$15$1$1 outer;

	TFActivity$15$1$1$1(final TFActivity$15$1$1 outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		Toast.makeText(this.outer.outer.activity.activity, R.string.msg_not_installed_samsungApps, Toast.LENGTH_LONG).show();
	}
}
