/*
 * A Runnable that shows the ActivationActivity dialog whose id it was built with, unless the
 * activity is finishing. showDialogDelayed posts it 500 ms after the progress dialog is dismissed.
 */
package com.fendavio.office.activity;

final class ActivationActivity$3
        implements Runnable
{

    final ActivationActivity activity;
    final int dialogId;


    ActivationActivity$3(ActivationActivity activationactivity, int i)
    {
        super();
        activity = activationactivity;
        dialogId = i;
    }


    @Override
    public final void run()
    {
        if (!activity.isFinishing())
            activity.showDialog(dialogId);
    }
}
