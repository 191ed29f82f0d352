/*
 * Hides the soft keyboard when the range input row leaves the window. It prefers the field
 * RangeFocusListener last recorded, if the input method is serving that view. Otherwise it uses
 * whichever view has focus in the activity, provided the input method is active at all.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RangeDetachListener
    implements android.view.View.OnAttachStateChangeListener
{

    public final void onViewAttachedToWindow(View view)
    {
    }

    public final void onViewDetachedFromWindow(View view)
    {
        InputMethodManager inputmethodmanager = (InputMethodManager)owner.context.getSystemService("input_method");
        // The fallback branch casts context to Activity, so the container must be built with an
        // Activity for that path.
        if(inputmethodmanager.isActive(owner.focusedView))
            inputmethodmanager.hideSoftInputFromWindow(owner.focusedView.getWindowToken(), 0);
        else
        if(inputmethodmanager.isActive() && ((Activity)owner.context).getCurrentFocus() != null)
            inputmethodmanager.hideSoftInputFromWindow(((Activity)owner.context).getCurrentFocus().getWindowToken(), 0);
    }

    RangeDetachListener(RangeInputContainer rangeinputcontainer)
    {
        owner = rangeinputcontainer;
    }

    final RangeInputContainer owner;
}
