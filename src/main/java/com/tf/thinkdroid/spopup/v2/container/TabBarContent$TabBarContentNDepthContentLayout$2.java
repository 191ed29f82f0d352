/*
 * Expand animation: on each frame it recomputes the maximum content height and sets the owner's
 * height between savedHeight and that maximum. setLayoutHeight stores each positive height back
 * into savedHeight, so every frame starts from the previous one. For example, 400 and 1000 at time
 * 0.5 give 700, which becomes the new savedHeight.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class TabBarContent$TabBarContentNDepthContentLayout$2 extends Animation {
	final TabBarContent$TabBarContentNDepthContentLayout layout;

	TabBarContent$TabBarContentNDepthContentLayout$2(TabBarContent$TabBarContentNDepthContentLayout layout) {
		super();
		this.layout = layout;
	}

	// 저장된 높이에서 최대 컨텐츠 높이까지 늘린다.
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		TabBarContent$TabBarContentNDepthContentLayout.updateMaxContentHeight(this.layout);
		int height = (int) ((TabBarContent.maxContentHeight - this.layout.owner.layout.savedHeight) * interpolatedTime)
				+ this.layout.owner.layout.savedHeight;
		this.layout.owner.setHeight(height);
	}
}
