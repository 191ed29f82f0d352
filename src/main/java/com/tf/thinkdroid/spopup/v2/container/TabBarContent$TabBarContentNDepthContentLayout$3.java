/*
 * Shrink animation that moves the owner's height linearly from the static maxContentHeight to this
 * layout's contentHeight. For example, 1000 and 600 give 800 at time 0.5. It reads
 * maxContentHeight without recomputing it.
 */
package com.tf.thinkdroid.spopup.v2.container;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class TabBarContent$TabBarContentNDepthContentLayout$3 extends Animation {
	final TabBarContent$TabBarContentNDepthContentLayout layout;

	TabBarContent$TabBarContentNDepthContentLayout$3(TabBarContent$TabBarContentNDepthContentLayout layout) {
		super();
		this.layout = layout;
	}

	// 최대 컨텐츠 높이에서 기본 컨텐츠 높이까지 줄인다.
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		int height = (int) (TabBarContent.maxContentHeight - (TabBarContent.maxContentHeight - this.layout.contentHeight) * interpolatedTime);
		this.layout.owner.setHeight(height);
	}
}
