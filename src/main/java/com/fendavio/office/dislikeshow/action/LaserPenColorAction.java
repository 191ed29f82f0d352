/*
 * Forwards the laser-pen colour choice to the show activity as slide event 2. The value passed
 * along is whatever getExtraSelected returns from the action extras, which may be any object.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class LaserPenColorAction extends ShowAction
{
    public LaserPenColorAction(ShowActivity showActivity, int id)
    {
        super(showActivity, R.id.show_action_slideshow_laser_pen_color);
    }

    @Override
    protected final void doIt(ActionExtras actExt)
    {
        Object color = getExtraSelected(actExt);
        ShowActivity m_act = getShowActivity();
        m_act.onSlideEvent(2, color);
    }
}
