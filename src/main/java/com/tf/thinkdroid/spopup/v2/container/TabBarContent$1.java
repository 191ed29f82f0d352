/*
 * Keeps the shared decor height in step with the activity window on small screens. When the tab
 * content view is attached, it records the decor view's height and registers the owner's decor
 * layout listener. On detach it removes that listener again.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.app.Activity;
import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class TabBarContent$1 implements View.OnAttachStateChangeListener {
	final TabBarContent owner;
	final Activity activity;

	TabBarContent$1(TabBarContent t, Activity activity) {
		this.owner = t;
		this.activity = activity;
	}

	@Override
	public final void onViewAttachedToWindow(View v) {
		if (!DisplayUtils2.isLargeScreen(this.owner.context)) {
			TabBarContent.decorHeight = this.activity.getWindow().getDecorView().getHeight();
			this.activity.getWindow().getDecorView().addOnLayoutChangeListener(this.owner.decorLayoutListener);
		}
	}

	@Override
	public final void onViewDetachedFromWindow(View v) {
		if (!DisplayUtils2.isLargeScreen(this.owner.context)) {
			this.activity.getWindow().getDecorView().removeOnLayoutChangeListener(this.owner.decorLayoutListener);
		}
	}
}
