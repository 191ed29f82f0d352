/*
 * Animation listener for hiding one depth view. Each start decrements the owner's shared
 * pendingAnimations counter, and only when it reaches zero or below is the item deselected and
 * pendingTabId reset to -1. At the end, if the counter is exactly zero, clearTab drops all depth
 * content; otherwise removeTabView removes only this view.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.View;
import android.view.animation.Animation;

public final class TabBarContent$4 implements Animation.AnimationListener {
		private final TabBarContent owner;
	    private final int index;
	    private final View view;

	    public TabBarContent$4(TabBarContent t, int idx, View v) {
	        this.owner = t;
	        this.index = idx;
	        this.view = v;
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
	        this.owner.animationState = TabBarContent.AnimationState.IDLE;
	        if (this.owner.pendingAnimations == 0) {
	            this.owner.layout.clearTab();
	        } else {
	            this.owner.layout.removeTabView(this.view);
	        }
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationStart(Animation animation) {
	        this.owner.animationState = TabBarContent.AnimationState.STARTED;
	        int selId = this.owner.layout.getSelectedId();
	        TabComponent component = (TabComponent) this.owner.components.get(selId);
	        --this.owner.pendingAnimations;
	        if (this.owner.pendingAnimations <= 0) {
	            component.setItemSelected(this.index, false);
	            this.owner.pendingTabId = -1;
	        }
	    }
}
