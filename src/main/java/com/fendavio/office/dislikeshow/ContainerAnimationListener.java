package com.fendavio.office.dislikeshow;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.fendavio.office.dislikeshow.widget.SlideContainer;

/**
 * Hides the slide container's shadow while an animation runs and shows it again when the animation
 * ends. Containers that are not SlideContainers are left alone.
 */
final class ContainerAnimationListener implements Animation.AnimationListener {
    FrameLayout container = null;

    public ContainerAnimationListener(FrameLayout container) {
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        // the slide taken out is let go, where the window would at its next frame (a host that draws no frames ends the animation only)
        container.clearDisappearingChildren();
        if ((container instanceof SlideContainer)) {
            ((SlideContainer)container).showShadow = true;
            container.invalidate();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        if ((container instanceof SlideContainer)) {
            ((SlideContainer)container).showShadow = false;
            container.invalidate();
        }
    }
}
