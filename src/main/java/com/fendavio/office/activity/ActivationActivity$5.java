/*
 * Close-button listener for the activation success dialog: it sets the result to -1, the value of
 * Activity.RESULT_OK, and finishes ActivationActivity.
 */
package com.fendavio.office.activity;

import android.content.DialogInterface;

final class ActivationActivity$5
        implements android.content.DialogInterface.OnClickListener
{

    final ActivationActivity activity;


    ActivationActivity$5(ActivationActivity activationactivity)
    {
        super();
        activity = activationactivity;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        activity.setResult(-1);
        activity.finish();
    }
}
