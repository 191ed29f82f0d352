/*
 * Switches the slide show from its normal controls to the laser toolbar. It pauses playback and
 * stops the auto-hide timer, shows the laser controls, sends slide event 3, applies pen style 6 on
 * the notepad and passes 8 (View.GONE's value) for the slide-show menu.
 */
package com.fendavio.office.dislikeshow.action;

import android.os.SystemClock;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.widget.LaserToolbar;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class LaserToolbarAction extends ShowAction
{
    public LaserToolbarAction(ShowActivity showActivity, int id)
    {
        super(showActivity, R.id.show_action_slideshow_laser_toolbar);
    }

    @Override
    protected final void doIt(ActionExtras actExt)
    {
        ShowActivity m_act = getShowActivity();

        SlideShowControls controls = m_act.getSlideShowControls();

        long current = SystemClock.elapsedRealtime();
        // Presses within one second of the last accepted one are ignored. The timestamp lives on
        // the shared SlideShowControls and is also read and written by MenuBackAction and
        // PenAction. For example, with a timestamp of 5000 ms, a press at 5600 ms is dropped,
        // while one at 6100 ms goes through and stores 6100.
        if (current - controls.timestamp < 1000)
            return;
        else
            controls.timestamp = SystemClock.elapsedRealtime();

        controls.setVisibility(View.GONE);
        m_act.cancelAutoHide();
        m_act.getSlideShowView().pausePlayback();
        LaserToolbar laserToolbar = m_act.getLaserToolbar();

        // The laser button gets the tint only when a laser pen preview exists; otherwise its look
        // is left as it was.
        if (laserToolbar.laserPenPreview != null)
        {
            laserToolbar.laserPenButton.setColorFilter(0xFF41BDDC);
        }
        laserToolbar.controls.setVisibility(View.VISIBLE);

        m_act.onSlideEvent(3, null);
        NotepadController m_note = m_act.getAnimationController().getNotepad();
        m_note.applyPenStyle(6);
        m_act.setSlideShowMenuVisibility(8);
    }
}
