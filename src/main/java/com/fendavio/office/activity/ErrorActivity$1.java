/*
 * Click listener for ErrorActivity's OK button that finishes the activity.
 */
package com.fendavio.office.activity;

import android.view.View;

final class ErrorActivity$1
        implements android.view.View.OnClickListener
{

    final ErrorActivity activity;


    ErrorActivity$1(ErrorActivity erroractivity)
    {
        super();
        activity = erroractivity;
    }


    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
