/*
 * Runnable that invokes the captured Action with a new empty ActionExtras on every run, so no
 * extras carry over between runs.
 */
package com.fendavio.office.dislikeshow;

import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

final class ShowEditorActivity$1
    implements Runnable
{

    final ShowEditorActivity activity;
    final Action action;

    @Override
    public final void run()
    {
        action.action(new ActionExtras());
    }

    ShowEditorActivity$1(ShowEditorActivity activity, Action action)
    {
        this.activity = activity;
        this.action = action;
    }
}
