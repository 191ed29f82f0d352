/*
 * Button listener that finishes the TFActivity held by the enclosing TFActivity$19, whichever
 * button it is attached to.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class TFActivity$19$1 implements DialogInterface.OnClickListener {
	final TFActivity$19 outer;

	TFActivity$19$1(final TFActivity$19 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.outer.activity.finish();
	}
}
