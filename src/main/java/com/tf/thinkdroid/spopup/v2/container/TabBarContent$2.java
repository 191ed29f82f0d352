/*
 * Stores a watched view's height in the static decorHeight that all TabBarContent instances share.
 * The owner's layout is refreshed only when the height actually changed, a layout exists and no
 * animation is running.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.View;

/**
 * Follows the height of the window's decor view, and lays the content out again when it changes.
 */
final class TabBarContent$2 implements View.OnLayoutChangeListener {
	final TabBarContent owner;

	TabBarContent$2(TabBarContent owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		int height = bottom - top;
		// Changes that keep the height, such as width-only ones, do nothing.
		if (height != TabBarContent.decorHeight) {
			TabBarContent.decorHeight = height;
			// While an animation runs, the new height is stored but no refresh happens here.
			if (owner.layout != null && TabBarContent.animationIdle) {
				owner.layout.refreshLayout();
			}
		}
	}
}
