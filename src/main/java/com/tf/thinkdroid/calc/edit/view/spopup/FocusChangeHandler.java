/*
 * Mirrors a view's focus into the activity's inputFocused flag: true while the view holds focus,
 * false once it loses it.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import android.view.View;

final class FocusChangeHandler implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.owner.activity.inputFocused = hasFocus;
    }

    FocusChangeHandler(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    final CalcPopupMenuHelper owner;
}
