/*
 * A CustomButton bound to its container; its click runs the action of the page the tab view's
 * scroll view holds.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.spopup.SPopupContentView;

/** The OK button of a tab view: the page shown applies its input. */
final class TabView$TabContainer$1 extends TabView$CustomButton {
    final TabView$TabContainer container;

    TabView$TabContainer$1(TabView$TabContainer container, Context context, String title, Drawable background,
            Drawable pressed) {
        super(container.tabView, context, title, background, pressed);
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // Only child 0 is read, the single child a ScrollView holds. When that page is not an
        // SPopupContentView, the click does nothing.
        View page = container.tabView.scrollView.getChildAt(0);
        if (page instanceof SPopupContentView) {
            ((SPopupContentView) page).performAction();
        }
    }
}
