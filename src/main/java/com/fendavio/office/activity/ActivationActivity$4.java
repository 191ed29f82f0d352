/*
 * Cancel listener for the activation progress dialog. When the dialog is cancelled, it interrupts
 * activationTask if that thread is still running; a null or finished task is left alone.
 */
package com.fendavio.office.activity;

import android.content.DialogInterface;

final class ActivationActivity$4
        implements DialogInterface.OnCancelListener
{

    final ActivationActivity activity;


    ActivationActivity$4(ActivationActivity activationactivity)
    {
        super();
        activity = activationactivity;
    }


    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        if (activity.activationTask != null && activity.activationTask.isAlive())
            activity.activationTask.interrupt();
    }
}
