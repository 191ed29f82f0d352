/*
 * Leaves the laser toolbar and returns to normal slide-show playback. It is the reverse of
 * LaserToolbarAction and registers under the id it is given.
 */
package com.fendavio.office.dislikeshow.action;

import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class ResumeEditModeAction extends ShowAction
{
    public ResumeEditModeAction(ShowActivity showActivity, int id)
    {
        super(showActivity, id);
    }

    @Override
    protected final void doIt(ActionExtras actExt)
    {
        ShowActivity m_act = getShowActivity();
        
        m_act.getLaserToolbar().controls.setVisibility(View.GONE);   //hide laser toolbar
        m_act.getSlideShowControls().setVisibility(View.VISIBLE);		 //show slideshowcontrols
        
        // Auto-hide is scheduled again because LaserToolbarAction cancelled it when the laser
        // toolbar opened.
        m_act.scheduleAutoHide();

        m_act.getSlideShowView().resumePlayback();
        // Resetting the state manager's hidden flag, together with selecting pen 4, puts the
        // notepad back into its ordinary mode.
        m_act.getStateManager().hidden = false;
        NotepadController m_note = m_act.getAnimationController().getNotepad();
        m_note.selectPen(4);
    }
}
