/*
 * Finishes a depth view's hide animation: the layout's tab is cleared and then its animation state
 * goes back to IDLE.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.animation.Animation;

/**
 * End of the hiding animation of a depth view: the depth view goes, and the tab is idle again.
 */
final class TabBarContent$TabBarContentNDepthContentLayout$1 implements Animation.AnimationListener {
	final TabBarContent$TabBarContentNDepthContentLayout layout;

	TabBarContent$TabBarContentNDepthContentLayout$1(TabBarContent$TabBarContentNDepthContentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// clearTab runs before the state changes, so IDLE is only seen after the depth view has
		// been removed.
		layout.clearTab();
		layout.animState = TabBarContent.AnimationState.IDLE;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
