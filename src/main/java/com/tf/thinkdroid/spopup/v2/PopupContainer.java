/*
 * The abstract view of an SPopupView: subclasses decide how it is shown, hidden and placed in a
 * RelativeLayout, and they may react to docking, which by default does nothing.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The view of an SPopupView: it holds the popup's tab bar and tab content, and gives the layout
 * params that place it in the window.
 */
abstract class PopupContainer extends LinearLayout {
    final SPopupView popup;

    PopupContainer(SPopupView popup, Context context) {
        super(context);
        this.popup = popup;
    }

    public abstract void show();

    public abstract void hide();

    public abstract RelativeLayout.LayoutParams createLayoutParams();

    public void onDocked() {
    }

    public void onUndocked() {
    }
}
