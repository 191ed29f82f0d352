/*
 * Moves focus to the function wizard's search box when a touch on it ends and the wizard does not
 * already hold focus.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.view.MotionEvent;
import android.view.View;

/** The function wizard's search box takes the focus when touched, for typing a query. */
final class FindTouchListener implements View.OnTouchListener {

    final FunctionWizard owner;

    FindTouchListener(FunctionWizard functionwizard) {
        owner = functionwizard;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !owner.hasFocus)
            owner.searchBox.requestFocus();
        // Returning false leaves the touch to the box itself, so its own handling still runs.
        return false;
    }
}
