/*
 * Ends the shrink animation by marking the shared animation as idle and storing phoneContentHeight
 * as the layout's last height, so later showTab and updateLayout calls size from it again.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.animation.Animation;

final class TabBarContent$5 implements Animation.AnimationListener {
		private final TabBarContent owner;

		TabBarContent$5(TabBarContent t) {
	        this.owner = t;
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
			TabBarContent.animationIdle = true;
	        this.owner.layout.lastHeight = TabBarContent.phoneContentHeight;
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationStart(Animation animation) {
	    }
}
