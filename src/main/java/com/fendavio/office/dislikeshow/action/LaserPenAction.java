/*
 * Maps the laser-pen command onto slide event 1 of the show activity. Constructing the action
 * already calls onSlideReady on the activity, before the action is ever run.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class LaserPenAction extends ShowAction
{
    public LaserPenAction(ShowActivity showActivity, int id)
    {
        super(showActivity, R.id.show_action_slideshow_laser_pen);
        showActivity.onSlideReady();
    }

    @Override
    protected final void doIt(ActionExtras actExt)
    {
        getShowActivity().onSlideEvent(1, null);

    }
}
