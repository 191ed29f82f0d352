/*
 * A plain View whose background is one of two drawables fixed at construction. The two setters
 * only swap which drawable is the background; the view draws nothing of its own.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** An indicator of a page of the flipper: the selected icon for the page shown, else the normal one. */
final class ViewFlipperNavigator$PageButton extends View {
    final ViewFlipperNavigator navigator;
    private final Drawable icon;
    private final Drawable selectedIcon;

    ViewFlipperNavigator$PageButton(ViewFlipperNavigator navigator, Context context, Drawable icon, Drawable selectedIcon) {
        super(context);
        this.navigator = navigator;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    void setSelectedBackground() {
        setBackground(selectedIcon);
    }

    void setNormalBackground() {
        setBackground(icon);
    }
}
