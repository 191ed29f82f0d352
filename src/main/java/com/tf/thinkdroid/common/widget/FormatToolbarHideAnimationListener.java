package com.tf.thinkdroid.common.widget;

import android.view.animation.Animation;

/** The format toolbar has slid out: it is hidden, keeping its place. */
final class FormatToolbarHideAnimationListener implements Animation.AnimationListener {
	final FormatToolbar toolbar;

	FormatToolbarHideAnimationListener(FormatToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		toolbar.toolbarView.setVisibility(android.view.View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
