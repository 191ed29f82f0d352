/*
 * An animation listener that acts only at the end of an animation, by asking the flipper for a new
 * layout pass; start and repeat do nothing.
 */
package com.tf.thinkdroid.spopup.view;

import android.view.animation.Animation;

/** Once a page has slid in or out, the flipper lays out the page that it shows. */
final class MenuActions implements Animation.AnimationListener {
    final AnimatedFlipper flipper;

    MenuActions(AnimatedFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        flipper.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
