/*
 * Pairs one panel view with the animations that show and hide it; setVisibility sets the view's
 * visibility first, then starts the given animation, or none when that is null.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/** Shows and hides one panel over the tabs with its animations. */
final class TabAnimator {
	/**
	 * Held weakly, so the animator does not keep the view alive; once the view is collected,
	 * setVisibility does nothing.
	 */
	final WeakReference<View> viewRef;
	final Animation showAnimation;
	final Animation hideAnimation;

	TabAnimator(View view, Animation showAnimation, Animation hideAnimation) {
		this.viewRef = new WeakReference<View>(view);
		this.showAnimation = showAnimation;
		this.hideAnimation = hideAnimation;
	}

	void setVisibility(int visibility, Animation animation) {
		View view = viewRef.get();
		if (view != null) {
			view.setVisibility(visibility);
			if (animation != null)
				view.startAnimation(animation);
		}
	}
}
