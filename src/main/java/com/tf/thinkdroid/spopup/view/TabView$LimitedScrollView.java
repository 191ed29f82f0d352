/*
 * Measures as an ordinary ScrollView, then clamps only the height to the owning TabView's
 * maxHeight.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.widget.ScrollView;

/** The scrolling content of a tab view, never taller than the tab view's height limit. */
final class TabView$LimitedScrollView extends ScrollView {
    final TabView tabView;

    TabView$LimitedScrollView(TabView tabView, Context context) {
        super(context);
        this.tabView = tabView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A maxHeight of zero or less means no limit; the measured width is always kept.
        if (tabView.maxHeight > 0 && getMeasuredHeight() > tabView.maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), tabView.maxHeight);
        }
    }
}
