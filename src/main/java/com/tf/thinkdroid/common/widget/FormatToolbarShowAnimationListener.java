package com.tf.thinkdroid.common.widget;

import android.view.animation.Animation;

/** The format toolbar has slid in: it is visible. */
final class FormatToolbarShowAnimationListener implements Animation.AnimationListener {
	final FormatToolbar toolbar;

	FormatToolbarShowAnimationListener(FormatToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		toolbar.toolbarView.setVisibility(android.view.View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
