/*
 * An animation listener that acts only at the end, setting the owner layout's lastHeight to the
 * static maxContentHeight.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.animation.Animation;

/**
 * End of the expand animation: the content keeps the full height that it grew to.
 */
final class TabBarContent$6 implements Animation.AnimationListener {
	private final TabBarContent owner;

	TabBarContent$6(TabBarContent t) {
		this.owner = t;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// This is set at the end rather than the start, so lastHeight only reports the full height
		// once the animation has reached it.
		this.owner.layout.lastHeight = TabBarContent.maxContentHeight;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
