/*
 * Notepad action registered under the fixed pen menu id; building it already pauses the slide show
 * and sends code 14, while each run sends code 13 to onNotepadAction.
 */
package com.fendavio.office.dislikeshow.notepad.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class PenMenuAction extends ShowAction {

    public PenMenuAction(ShowActivity showActivity, int resId) {
        super(showActivity, R.id.notepad_action_pen_menu);
        // These calls run once per construction, before any run, so merely creating the action
        // pauses the show.
        showActivity.onSlideShowPaused();

        getShowActivity().onNotepadAction(14, null);
    }

    @Override
    protected final void doIt(ActionExtras actionExtras) {
        getShowActivity().onNotepadAction(13, null);
    }
}
