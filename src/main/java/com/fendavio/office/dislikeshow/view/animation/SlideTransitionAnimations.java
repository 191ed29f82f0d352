/*
 * Builds all eight 300 ms animations at once in create, the only way to get an instance; callers
 * pick an entry by index. For type 0, width and height are unused. Otherwise every entry is a
 * TranslateAnimation along x for indices 0 to 3 and along y for 4 to 7.
 */
package com.fendavio.office.dislikeshow.view.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The animations that move from one slide to the next in the editor's slide area, for a slide of
 * the given size. Even entries bring the incoming slide in, odd ones take the outgoing slide
 * out: 0 to 3 horizontal (next in, next out, previous in, previous out), 4 to 7 the same
 * vertically. Transition type 0 cross-fades; any other type pushes the slides.
 */
public final class SlideTransitionAnimations {

	private static final long DURATION = 300L;

	public final Animation[] animations = new Animation[8];

	private SlideTransitionAnimations() {
	}

	public static SlideTransitionAnimations create(Context context, int transitionType, int width, int height) {
		SlideTransitionAnimations set = new SlideTransitionAnimations();
		for (int i = 0; i < 8; i++) {
			Animation anim;
			boolean incoming = i % 2 == 0;
			if (transitionType == 0) {
				anim = incoming ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			} else {
				boolean vertical = i >= 4;
				// next slides come from the far side, previous ones from the near side
				int sign = (i % 4) < 2 ? 1 : -1;
				int size = vertical ? height : width;
				// With width 800: entry 0 runs 800 to 0, entry 1 runs 0 to -800, entry 2 runs -800
				// to 0, and entry 3 runs 0 to 800. The incoming and outgoing slides of a pair
				// therefore move the same way.
				float from = incoming ? sign * size : 0f;
				float to = incoming ? 0f : -sign * size;
				anim = vertical ? new TranslateAnimation(0f, 0f, from, to) : new TranslateAnimation(from, to, 0f, 0f);
			}
			anim.setDuration(DURATION);
			set.animations[i] = anim;
		}
		return set;
	}
}
