/*
 * Sets up the popup's shared tab bar and tab content at construction. The content is prepared for
 * the selected index, the tab bar is laid out and its view becomes this container's first child.
 * The content view is kept for the subclass to place.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.view.View;

/**
 * Base of the tablet layout of a popup: the tab bar first; the subclass places the tab content
 * (tabBarContent), which is laid out here with the tab of the given container id.
 */
abstract class SPopupTabLayoutBase extends PopupContainer {
    final View tabBarContent;

    SPopupTabLayoutBase(SPopupView popup, Context context, int selectedIndex) {
        super(popup, context);
        // The content is set up for selectedIndex before its view is read into tabBarContent.
        popup.tabBarContent.setupLayout(selectedIndex);
        popup.tabBar.layout();
        tabBarContent = popup.tabBarContent.getView();
        addView(popup.tabBar.getView());
    }

    protected void onLayoutShift(int shift) {
        // Any shift, whatever its amount, just starts a fresh layout pass.
        requestLayout();
    }
}
