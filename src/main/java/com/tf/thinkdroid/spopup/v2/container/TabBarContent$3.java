/*
 * Animation listener that marks the tab item at targetIndex as selected when its animation starts.
 * It holds the owner's animationState at STARTED for the run and sets it back to IDLE at the end.
 * While that state is not IDLE, setHeight and setContentHeight on the owner ignore height
 * requests.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.animation.Animation;

public final class TabBarContent$3 implements Animation.AnimationListener {
		private final TabBarContent owner;
	    private final int targetIndex;

	    public TabBarContent$3(TabBarContent t, int index) {
	        this.owner = t;
	        this.targetIndex = index;
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
	        this.owner.animationState = TabBarContent.AnimationState.IDLE;
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationStart(Animation animation) {
	        this.owner.animationState = TabBarContent.AnimationState.STARTED;
	        int selId = this.owner.layout.getSelectedId();
	        ((TabComponent) this.owner.components.get(selId)).setItemSelected(this.targetIndex, true);
	    }
}
