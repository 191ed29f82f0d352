/*
 * Records on the owning container which range field most recently gained focus, for
 * RangeDetachListener; losing focus leaves the record unchanged.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import android.view.View;

final class RangeFocusListener
    implements android.view.View.OnFocusChangeListener
{

    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
            owner.focusedView = view;
    }

    RangeFocusListener(RangeInputContainer rangeinputcontainer)
    {
        owner = rangeinputcontainer;
    }

    final RangeInputContainer owner;
}
