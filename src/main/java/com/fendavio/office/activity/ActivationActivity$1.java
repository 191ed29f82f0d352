/*
 * A Runnable that shows ActivationActivity's progress dialog, id 4, unless the activity is already
 * finishing.
 */
package com.fendavio.office.activity;

final class ActivationActivity$1
        implements Runnable
{

    final ActivationActivity activity;


    ActivationActivity$1(ActivationActivity activationactivity)
    {
        super();
        activity = activationactivity;
    }


    @Override
    public final void run()
    {
        if (!activity.isFinishing())
            activity.showDialog(4);
    }
}
