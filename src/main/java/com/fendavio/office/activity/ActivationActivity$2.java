/*
 * A Runnable that dismisses ActivationActivity's progress dialog, id 4; showDialogDelayed posts it
 * before showing a result dialog.
 */
package com.fendavio.office.activity;

final class ActivationActivity$2
        implements Runnable
{

    final ActivationActivity activity;


    ActivationActivity$2(ActivationActivity activity)
    {
        super();
        this.activity = activity;
    }


    @Override
    public final void run()
    {
        try
        {
            // dismissDialog throws IllegalArgumentException when dialog 4 was never shown, so that
            // case is only logged.
            activity.dismissDialog(4);
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            illegalargumentexception.printStackTrace();
        }
    }
}
