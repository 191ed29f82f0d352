/*
 * Starts playback of the native slide view when that view is present in the layout, then tags the
 * extras as slide-show navigation and continues the fallback chain.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class PlayAction extends ShowAction {

    public PlayAction(ShowActivity showActivity, int id) {
        super(showActivity, R.id.show_action_slideshow_play);
    }

    @Override
    protected final boolean runFallback(ActionExtras actExt) {
        // The view is found by id rather than through the activity's slide-show getter; when it is
        // not in the layout, play is skipped and only the tag is set.
        SlideShowView m_view = (SlideShowView) getShowActivity().findViewById(R.id.show_drawable_native_slide_view);
        if (m_view != null) {
            m_view.play();
        }
        setExtraActionType(actExt, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
        return super.runFallback(actExt);
    }
}
