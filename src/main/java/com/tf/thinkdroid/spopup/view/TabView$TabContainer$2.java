/*
 * A CustomButton bound to its container. A click sets the container's TabView to GONE, which also
 * takes away its layout space, and does nothing else.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** The close button of a tab view: the tab view goes. */
final class TabView$TabContainer$2 extends TabView$CustomButton {
    final TabView$TabContainer container;

    TabView$TabContainer$2(TabView$TabContainer container, Context context, String title, Drawable background,
            Drawable pressed) {
        super(container.tabView, context, title, background, pressed);
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        container.tabView.setVisibility(View.GONE);
    }
}
