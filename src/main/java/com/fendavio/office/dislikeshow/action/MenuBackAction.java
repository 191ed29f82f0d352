/*
 * Closes the slide-show control bar and shows the menu button layout in its place, cancelling any
 * pending auto-hide.
 */
package com.fendavio.office.dislikeshow.action;

import android.os.SystemClock;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class MenuBackAction extends ShowAction {
    public MenuBackAction(ShowActivity showActivity, int id) {
        super(showActivity, R.id.show_action_slideshow_menu_back);
    }

    @Override
    protected final boolean runFallback(ActionExtras actExt) {
        ShowActivity m_act = getShowActivity();
        SlideShowControls controls = m_act.getSlideShowControls();

        long current = SystemClock.elapsedRealtime();
        // The one-second debounce shares controls.timestamp with LaserToolbarAction and PenAction.
        // A rejected press returns false and does not reach super.runFallback.
        if (current - controls.timestamp < 1000)
            return false;
        else
            controls.timestamp = SystemClock.elapsedRealtime();

        controls.setVisibility(View.GONE);
        m_act.cancelAutoHide();
        
        /* show slide controller */
        View m = m_act
                .findViewById(R.id.show_slideshow_menu_button_layout);
        m.setVisibility(View.VISIBLE);
        return super.runFallback(actExt);
    }

}
