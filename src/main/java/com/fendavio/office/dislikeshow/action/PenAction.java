/*
 * Enters drawing mode during a slide show. It hides the control bar and a share button, pauses
 * playback and auto-hide, shows the notepad toolbar and points the notepad at the current slide.
 * It casts the activity to ShowEditorActivity, so it expects that subclass.
 */
package com.fendavio.office.dislikeshow.action;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class PenAction extends ShowAction {

    public PenAction(ShowActivity showActivity, int id) {
        super(showActivity, R.id.show_action_slideshow_pen);
    }

    @Override
    protected final boolean runFallback(ActionExtras actExt) {
        ShowEditorActivity m_act = (ShowEditorActivity) getShowActivity();
        SlideShowControls controls = m_act.getSlideShowControls();

        long current = SystemClock.elapsedRealtime();
        // Same one-second debounce as LaserToolbarAction and MenuBackAction, sharing
        // controls.timestamp. A rejected press returns false without running the fallback chain.
        if (current - controls.timestamp < 1000)
            return false;
        else
            controls.timestamp = SystemClock.elapsedRealtime();

        controls.setVisibility(View.GONE);
        m_act.cancelAutoHide();
        m_act.getSlideShowView().pausePlayback();
        NotepadController m_note = m_act.getAnimationController().getNotepad();
        ImageButton spaceButton = (ImageButton) m_act.findViewById(R.id.show_slideshow_share_option_server_button);
        spaceButton.setVisibility(View.GONE);

        // 0 is the value of View.VISIBLE, so the notepad toolbar is shown.
        m_note.setToolbarVisibility(0);

        // When the previous mode is not 4, the mode becomes penIndex + 1; for example, penIndex 0
        // gives mode 1. When the previous mode is 4, setMode is not called.
        if (m_note.getPreviousMode() != 4) {
            m_note.setMode(m_note.penIndex + 1);
        }
        
        // The slide index is set before pause and refreshMode, so the notepad is bound to the
        // current slide when its mode is refreshed.
        m_note.setSlideIndex(m_act.getController().currentIndex);
        m_note.pause();
        m_note.refreshMode();
        
        /* clear background of laser brush */
        if(m_act.getSlideShowControls().laserButton != null)
            m_act.getSlideShowControls().laserButton.setBackgroundDrawable(null);
        /* hide menu panel */
        m_act.setSlideShowMenuVisibility(View.GONE);
        
        return super.runFallback(actExt);
    }

}
