/*
 * A BasePopupView that differs only in asking to be placed at the right edge; its constructor is
 * package-private, so only classes of this package extend it.
 */
package com.tf.thinkdroid.spopup.v2;

import android.content.Context;
import android.view.Gravity;

/**
 * Base of popup layouts that are no SPopupView: the tab bar and content of BasePopupView, shown
 * on the right.
 */
public abstract class AbstractPopupLayout extends BasePopupView {

    AbstractPopupLayout(Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.RIGHT;
    }
}
