/*
 * Switches the notepad between pen 5 and pen 4, deciding by its current touch mode. Entering mode
 * 5 hides the notepad toolbar and shows the slide-show controls. Leaving it selects pen 4 and
 * clears the laser button's background.
 */
package com.fendavio.office.dislikeshow.action;

import android.view.View;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class RazerModeAction extends ShowAction {
    public RazerModeAction(ShowActivity showActivity, int id) {
        super(showActivity, R.id.show_action_slideshow_razer);
    }

    @Override
    protected final boolean runFallback(ActionExtras actExt) {
        ShowActivity m_act = getShowActivity();
        NotepadController notepadController = m_act.getAnimationController().getNotepad();
        // Any mode other than 5 leads to pen 5, and mode 5 leads to pen 4, so repeated calls
        // alternate between the two once mode 5 is reached.
        if (notepadController.touchHandler.mode != 5) {
            // 8 is the value of View.GONE, so the notepad toolbar is hidden.
            notepadController.setToolbarVisibility(8);
            
            SlideShowControls s = m_act.getSlideShowControls();
            s.setVisibility(View.VISIBLE);
            
            notepadController.selectPen(5);
        }
        else {
            notepadController.selectPen(4);
            // clear the background of the laser button
            ImageButton laserButton = m_act.getSlideShowControls().laserButton;
            laserButton.setBackgroundDrawable(null);
        }

        return super.runFallback(actExt);
    }

}
